/*
 * Holds one reply to a work order as public strings, set once by the constructor. Every value,
 * including hasRead, stays text exactly as passed.
 */
package com.torvero.yst.dao.beans;

/**
 * 工单的回复
 */
public class WorkReplyBean {
	public String pid;
	public String id;
	public String content;
	public String ctime;
	public String hasRead;

	public WorkReplyBean(String pid, String id, String content, String ctime, String hasRead) {
		this.pid = pid;
		this.id = id;
		this.content = content;
		this.ctime = ctime;
		this.hasRead = hasRead;
	}
}
