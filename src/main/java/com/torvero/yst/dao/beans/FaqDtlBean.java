/*
 * Holds one FAQ entry's id, title, content and class id in public fields filled by the
 * constructor.
 */
package com.torvero.yst.dao.beans;

public class FaqDtlBean {
	public String id;
	public String title;
	public String content;
	public String classid;

	public FaqDtlBean(String id, String title, String content, String classid) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.classid = classid;
	}
}
