/*
 * Callback pair reporting success, or failure with a number and error text.
 */
package com.torvero.yst.listener;

public interface ServiceUserList {
	public void onSucess();
	public void onFailed(int num, String error);
}
