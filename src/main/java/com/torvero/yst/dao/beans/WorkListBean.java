/*
 * Holds one work order as public strings. The constructor stores modifyDate in ctime and isNew in
 * vnew, so those fields carry the caller's values under other names.
 */
package com.torvero.yst.dao.beans;

/**
 * 工单
 */
public class WorkListBean {
	public String id;
	public String title;
	public String content;
	public String ctime;
	public String vnew;

	public WorkListBean(String id, String title, String content, String modifyDate, String isNew) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.ctime = modifyDate;
		this.vnew = isNew;
	}
}
