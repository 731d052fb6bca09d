/*
 * Holds one customer-service agent as a plain record of public string fields. This includes fields
 * that look numeric or boolean, such as msgCnt and online; no field is checked or converted.
 */
package com.torvero.yst.dao.beans;

/**
 * 客服（坐席）
 */
public class ServiceUserBean {
	public String opID;
	public String openfireId;
	public String name;
	public String userPhoto;
	public String tell;
	public String position;
	public String lastMsg;
	public String lastMsgDate;
	public String msgCnt;
	public String online;
	public String helloText;
	public String o_r_first;
	public String o_r_mode;

	public ServiceUserBean() {
	}

	/**
	 * Copies each argument into the field of the same name. The no-argument constructor instead
	 * leaves every field null for callers that fill them one by one.
	 */
	public ServiceUserBean(String opID, String openfireId, String name, String userPhoto, String tell, String position,
			String lastMsg, String lastMsgDate, String msgCnt, String online, String helloText, String o_r_first,
			String o_r_mode) {
		this.opID = opID;
		this.openfireId = openfireId;
		this.name = name;
		this.userPhoto = userPhoto;
		this.tell = tell;
		this.position = position;
		this.lastMsg = lastMsg;
		this.lastMsgDate = lastMsgDate;
		this.msgCnt = msgCnt;
		this.online = online;
		this.helloText = helloText;
		this.o_r_first = o_r_first;
		this.o_r_mode = o_r_mode;
	}
}
