/*
 * Public-field holder for one chat message, read and set directly by ChatAdapter. The full
 * constructor sets every field except doPercent, which starts at 0.
 */
package com.torvero.yst.dao.beans;

/**
 * 一条聊天消息（ChatMsgList表的一行或界面上的一项）
 */
public class ChatMsgBean {
	/**
	 * ChatAdapter compares this with ActivityChat constants and draws a divider row instead of a
	 * message when one matches.
	 */
	public int _id;
	public String msgId;
	public String sendUser;
	public String recUser;
	public String message;
	/** 1发出 2收到 */
	public int type;
	/**
	 * ChatAdapter shows the failed mark when this is 0 and isDoing is 0.
	 */
	public int sendOK;
	public int diffTime;
	/** 0文字 1图片 2语音 3位置 4视频 */
	public int imgSoundType;
	public int soundTime;
	public String modifyDate;
	/** 1发送中（等回执/上传） */
	public int isDoing;
	/**
	 * Upload percent. ChatAdapter shows it while isDoing is 1 and the value is above 0.
	 */
	public int doPercent;
	/**
	 * ChatAdapter shows the date above a message only when this is 0.
	 */
	public int sumTime;
	/** 1商品 2订单 */
	public int isGoods;
	public String fromMd5User;
	public String toMd5User;
	/**
	 * Related questions shown under received plain-text messages. Links in them are sent back as
	 * messages.
	 */
	public String questionList;
	public String userImg;

	public ChatMsgBean() {
	}

	public ChatMsgBean(int _id, String msgId, String sendUser, String recUser, String message, int type, int sendOK,
			int diffTime, int imgSoundType, int soundTime, String modifyDate, int isDoing, int sumTime, int isGoods,
			String fromMd5User, String toMd5User, String questionList, String userImg) {
		this._id = _id;
		this.msgId = msgId;
		this.sendUser = sendUser;
		this.recUser = recUser;
		this.message = message;
		this.type = type;
		this.sendOK = sendOK;
		this.diffTime = diffTime;
		this.imgSoundType = imgSoundType;
		this.soundTime = soundTime;
		this.modifyDate = modifyDate;
		this.isDoing = isDoing;
		this.sumTime = sumTime;
		this.isGoods = isGoods;
		this.fromMd5User = fromMd5User;
		this.toMd5User = toMd5User;
		this.questionList = questionList;
		this.userImg = userImg;
	}
}
