/*
 * Wraps a single FAQ title in a public field.
 */
package com.torvero.yst.dao.beans;

public class FaqTitleBean {
	public String title;

	public FaqTitleBean(String title) {
		this.title = title;
	}
}
