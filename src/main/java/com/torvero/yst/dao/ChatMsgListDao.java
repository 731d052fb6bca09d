/*
 * Stores and queries one-to-one chat messages in a local table, and most statements filter rows on
 * myUID, the current user number. The sent and received insert paths each work out a media code,
 * an audio length, the seconds since the previous message between the pair and a running sumTime.
 * They then write through insertToDb, which rejects a duplicate msgId. History is read page by
 * page through a cached Yst_Pager, newest first in SQL and then re-sorted oldest first. Update
 * methods set the sendOK, hasRec and hasRead flags by msgId, and the resend queries select this
 * user's outgoing rows where those flags are still unset.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.db.Yst_Pager;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.xmpp.ChatProtocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;



public class ChatMsgListDao extends Yst_BaseDao {
	/**
	 * Receives a last-message update after inserts; created once in the constructor.
	 */
	private ServiceUsersDao dao_serviceusers;
	public static final String TABLE_NAME = "ChatMsgList";
	/**
	 * Includes isGoods, which the column list in insertToDb leaves out; insertToDb names its
	 * columns in its own string, so the two lists must be kept in step by hand.
	 */
	public static final String FIELDS = "myUID,msgId,sendUser,recUser,message, type, sendOK, hasRec, hasRead, "
			+ "diffTime,soundTime,imgSoundType, "
			+ "modifyDate, sumTime, isGoods, fromMD5User, toMD5User ";

	public ChatMsgListDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
		this.dao_serviceusers = new ServiceUsersDao(context);
	}

	/**
	 * String.valueOf turns a null into the text "null" before quoting, so a null argument matches
	 * that literal word rather than SQL NULL; embedded quotes are doubled, e.g. O'Neil becomes
	 * 'O''Neil'.
	 */
	private static String sqlStr(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns 0 when the protocol gives no duration or a non-integer one; a parse failure is
	 * logged and not rethrown.
	 */
	private int getAudioPlayTime(String message) {
		String audioTimes = ChatProtocol.getAudioTimes(message);
		if (isEmpty(audioTimes)) {
			return 0;
		}
		try {
			int playTime = Integer.valueOf(audioTimes);
			return playTime;
		} catch (Exception e) {
			Lg.error(e);
		}
		return 0;
	}

	/**
	 * Text before the first underscore, e.g. "ab_cd" gives "ab"; an absent underscore, or one at
	 * index 0, gives "".
	 */
	private String getFromUID(String fullUid) {
		if (fullUid.indexOf("_") > 0) {
			return fullUid.substring(0, fullUid.indexOf("_"));
		}
		return "";
	}

	/**
	 * Takes modifyDate from the newest row (highest _id) sent in either direction between from and
	 * to; getDiffTime treats an empty result as no previous message.
	 */
	private String getLastDate(String from, String to) {
		String sql = "Select modifyDate from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + " " + " and ( (sendUser=" + sqlStr(from)
				+ " and recUser=" + sqlStr(to) + ") " + "    or (recUser=" + sqlStr(from)
				+ " and sendUser=" + sqlStr(to) + ")  ) "
				+ "  order by _id desc limit 1";
		String lastDate = getValue(sql);
		return lastDate;
	}

	/**
	 * Checks run in this order, so a message matching several tests gets the first code: image 1,
	 * audio 2, map 3, video 4, otherwise 0.
	 */
	private int getSoundTypeValue(String message) {
		if (ChatProtocol.isImgFile(message)) {
			return 1;
		}
		if (ChatProtocol.isAudioFile(message)) {
			return 2;
		}
		if (ChatProtocol.isMapPos(message)) {
			return 3;
		}
		if (ChatProtocol.isVideoFile(message)) {
			return 4;
		}
		return 0;
	}

	/**
	 * Text after the first underscore, e.g. "ab_cd_ef" gives "cd_ef"; with no usable underscore it
	 * gives "".
	 */
	private String getToUID(String fullUid) {
		if (fullUid.indexOf("_") > 0) {
			return fullUid.substring(1 + fullUid.indexOf("_"));
		}
		return "";
	}

	private int iif(boolean b, int v1, int v2) {
		if (b) {
			return v1;
		} else {
			return v2;
		}
	}

	/**
	 * Finds the lowest _id among this user's unread type-1 messages to localUser, then returns it
	 * only when a later row exists.
	 */
	public String chkNeedResendMsg(String localUser) {
		String sql = "Select min(_id) from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + "" + " and type=1  "
				+ " and hasRead=0 and sendUser=" + sqlStr(getUserNo()) + " "
				+ " and recUser=" + sqlStr(localUser) + "" + " limit 20";
		String minId = getValue(sql);
		debug(minId);
		if (isEmpty(minId)) {
			return null;
		}
		// The first kind of later row is any message from localUser to this user after that id.
		sql = "Select * from " + TABLE_NAME + " Where myUID=" + sqlStr(getUserNo())
				+ " and _id>" + minId + " " + " and sendUser=" + sqlStr(localUser)
				+ " and recUser=" + sqlStr(getUserNo()) + " ";
		if (isNotEmpty(getValue(sql))) {
			return minId;
		}

		// The second kind is one of this user's later messages to localUser that is already marked
		// read; if neither kind exists the result is null.
		sql = "Select * from " + TABLE_NAME + " Where myUID=" + sqlStr(getUserNo())
				+ " and _id>" + minId + "" + " and sendUser=" + sqlStr(getUserNo())
				+ " and recUser=" + sqlStr(localUser) + " and hasRead=1 ";
		if (isNotEmpty(getValue(sql))) {
			return minId;
		}

		return null;
	}

	/**
	 * Removes every row of the current user; a failure is logged, not thrown.
	 */
	public void clearAllMsg(){
		String delSql = "Delete from " + TABLE_NAME + "  Where myUID="
				+ sqlStr(getUserNo()) + " ";
		try {
			execSQL(delSql);
		} catch (Exception e) {
			error(e);
		}
	}
	
	/**
	 * Removes all rows exchanged with user in either direction, not only the newest.
	 */
	public void clearLastMsg(String user) {
		String sql = "Delete from " + TABLE_NAME + " where myUID="
				+ sqlStr(getUserNo()) + " and  " + " ( "
				+ "( sendUser=" + sqlStr(user) + " and recUser=" + sqlStr(getUserNo())
				+ " ) or    " + "( recUser=" + sqlStr(user) + "  and "
				+ "sendUser=" + sqlStr(getUserNo()) + ") "
				+ ") ";

		try {
			execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}

	@Override
	public void exec() {
	}

	/**
	 * getData rebuilds the pager only when its WHERE text changes, so opening another conversation
	 * resets it; mPageSize is read only at that rebuild.
	 */
	Yst_Pager pager;
	private String pagerWhere;
	public int mPageSize = 20;

	public boolean existsMsgId(String msgId) {
		String sql = "Select * from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + " " + " and msgId=" + sqlStr(msgId) + " limit 1";
		String value = getValue(sql);
		return isNotEmpty(value);
	}

	/**
	 * True when any row of the current user has username as sender or recipient.
	 */
	public boolean existsUsername(String username) {
		String sql = "Select * from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + " " +
				" and (sendUser=" + sqlStr(username) + " " + "or recUser="
				+ sqlStr(username) + ") ";
		String value = getValue(sql);
		return isNotEmpty(value);
	}

	/**
	 * With an empty md5User the conversation is matched by plain user names, otherwise by MD5 ids
	 * against getMyMD5UID().
	 */
	public List<ChatMsgBean> getData(String localuser, String md5User, int page) {
		List<ChatMsgBean> beans = new ArrayList<ChatMsgBean>();
		String where = null;
		if (isEmpty(md5User)) {
			where = "myUID=" + sqlStr(getUserNo()) + " and  "
					+ " ( ( sendUser=" + sqlStr(localuser) + " and recUser="
					+ sqlStr(getUserNo()) + " ) or  "
					+ "  ( recUser=" + sqlStr(localuser) + "  and sendUser="
					+ sqlStr(getUserNo()) + ") ) ";
		} else {
			where = "myUID=" + sqlStr(getUserNo()) + " and  "
					+ " ( ( fromMD5User=" + sqlStr(md5User) + " and toMD5User="
					+ sqlStr(getMyMD5UID()) + " ) or  "
					+ "  ( toMD5User=" + sqlStr(md5User) + "  and fromMD5User="
					+ sqlStr(getMyMD5UID()) + ") ) ";
		}

		if (pager == null || !where.equals(pagerWhere)) {
			pager = new Yst_Pager(TABLE_NAME, "_id", where, "_id desc",
					mPageSize);
			pagerWhere = where;
		}
		// The pager orders by _id desc, so page 0 holds the newest mPageSize rows.
		ArrayList<HashMap<String, String>> list = findList(pager.getSql(page));

		for (HashMap<String, String> map : list) {
			String idStr, msgId, sendUser, recUser, message, type, sendOK, diffTime, sumTimeStr, imgSoundType, soundTimeStr;
			String modifyDate, isGoods, fromMd5User, toMd5User;
			{
				idStr = db.getFieldValue(map, "_id");
				msgId = db.getFieldValue(map, "msgId");
				sendUser = db.getFieldValue(map, "sendUser");
				recUser = db.getFieldValue(map, "recUser");
				message = db.getFieldValue(map, "message");
				type = db.getFieldValue(map, "type");
				sendOK = db.getFieldValue(map, "sendOK");
				diffTime = db.getFieldValue(map, "diffTime");
				sumTimeStr = db.getFieldValue(map, "sumTime");
				imgSoundType = db.getFieldValue(map, "imgSoundType");
				soundTimeStr = db.getFieldValue(map, "soundTime");
				modifyDate = db.getFieldValue(map, "modifyDate");
				isGoods = db.getFieldValue(map, "isGoods");
				fromMd5User = db.getFieldValue(map, "fromMD5User");
				toMd5User = db.getFieldValue(map, "toMD5User");
			}
			int id = strToInt(idStr);
			int diffTime2 = strToInt(diffTime);
			int imgSoundType2 = strToInt(imgSoundType);
			int soundTime = strToInt(soundTimeStr);
			int isGoods2 = strToInt(isGoods);
			int sumTime = 0;
			if (isNotEmpty(sumTimeStr)) {
				sumTime = Integer.valueOf(sumTimeStr);
			}

			// skip the welcome message
			if (message.equals("\u6b22\u8fce\u8bed"))
				continue;

			// Rows whose message equals the welcome text are already skipped above, so a page can
			// hold fewer beans than mPageSize.
			beans.add(new ChatMsgBean(id, msgId, sendUser, recUser,
					message, strToInt(type), strToInt(sendOK), diffTime2,
					imgSoundType2, soundTime, modifyDate, 0, sumTime,
					isGoods2, fromMd5User, toMd5User,"",""));
		}
		// Puts the page back in ascending order for display, e.g. ids 45, 44, 43 from SQL become
		// 43, 44, 45.
		Collections.sort(beans, new Comparator<ChatMsgBean>() {
			public int compareById(ChatMsgBean p1, ChatMsgBean p2) {
				return p1._id - p2._id;
			}

			@Override
			public int compare(ChatMsgBean p1, ChatMsgBean p2) {
				return compareById(p1, p2);
			}
		});
		return beans;
	}

	/**
	 * Seconds from the last message's modifyDate to now. If there is no previous message or the
	 * date fails to parse it returns 9999, which is above 60, so the insert methods reset sumTime
	 * to 0.
	 */
	public int getDiffTime(String fromName, String toName) {
		String lastDateStr = getLastDate(fromName, toName);
		if (isEmpty(lastDateStr))
			return 9999;
		Date lastDate;
		try {
			lastDate = DateUtils.parseDateTime(lastDateStr);
		} catch (ParseException e) {
			error(e);
			return 9999;
		}
		return (int) DateUtils.getDiffSecond(DateUtils.now(), lastDate);

	}

	/**
	 * Builds the same WHERE as getData but reads only the newest row. It returns null when there
	 * is none, or when that row is the skipped welcome message, because no other row follows it.
	 */
	public ChatMsgBean getLastBean(String localuser, String md5User) {
		ChatMsgBean lastBean = null;

		String where = null;
		if (isEmpty(md5User)) {
			where = "myUID=" + sqlStr(getUserNo()) + " and  "
					+ " ( ( sendUser=" + sqlStr(localuser) + " and recUser="
					+ sqlStr(getUserNo()) + " ) or  "
					+ "  ( recUser=" + sqlStr(localuser) + "  and sendUser="
					+ sqlStr(getUserNo()) + ") ) ";
		} else {
			where = "myUID=" + sqlStr(getUserNo()) + " and  "
					+ " ( ( fromMD5User=" + sqlStr(md5User) + " and toMD5User="
					+ sqlStr(getMyMD5UID()) + " ) or  "
					+ "  ( toMD5User=" + sqlStr(md5User) + "  and fromMD5User="
					+ sqlStr(getMyMD5UID()) + ") ) ";
		}

		String sql = "Select * from " + TABLE_NAME + " " + "" + ""
				+ "Where " + where + " order by _id desc limit 1";

		ArrayList<HashMap<String, String>> list = findList(sql);

		for (HashMap<String, String> map : list) {
			String idStr, msgId, fromname, toname, message, type, sendOK, diffTime, sumTimeStr, imgSoundType, soundTimeStr;
			String modifyDate, isGoods, fromMd5User, toMd5User;
			{
				idStr = db.getFieldValue(map, "_id");
				msgId = db.getFieldValue(map, "msgId");
				fromname = db.getFieldValue(map, "sendUser");
				toname = db.getFieldValue(map, "recUser");
				message = db.getFieldValue(map, "message");
				type = db.getFieldValue(map, "type");
				sendOK = db.getFieldValue(map, "sendOK");
				diffTime = db.getFieldValue(map, "diffTime");
				sumTimeStr = db.getFieldValue(map, "sumTime");
				imgSoundType = db.getFieldValue(map, "imgSoundType");
				soundTimeStr = db.getFieldValue(map, "soundTime");
				modifyDate = db.getFieldValue(map, "modifyDate");
				isGoods = db.getFieldValue(map, "isGoods");
				fromMd5User = db.getFieldValue(map, "fromMD5User");
				toMd5User = db.getFieldValue(map, "toMD5User");
			}
			int id = strToInt(idStr);
			int diffTime2 = strToInt(diffTime);
			int imgSoundType2 = strToInt(imgSoundType);
			int soundTime = strToInt(soundTimeStr);
			int isGoods2 = strToInt(isGoods);
			int sumTime = 0;
			if (isNotEmpty(sumTimeStr)) {
				sumTime = Integer.valueOf(sumTimeStr);
			}
			// skip the welcome message
			if (message.equals("\u6b22\u8fce\u8bed"))
				continue;

			lastBean = new ChatMsgBean(id, msgId, fromname, toname,
					message, strToInt(type), strToInt(sendOK),
					diffTime2, imgSoundType2, soundTime, modifyDate, 0,
					sumTime, isGoods2, fromMd5User, toMd5User,"","");
		}
		return lastBean;
	}

	/**
	 * sumTime of the newest row in either direction between the two users; 0 when there is no row.
	 */
	public int getLastSumTime(String fromUser, String user2) {
		String sql = "Select sumTime from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + " " + " and ( (sendUser=" + sqlStr(fromUser)
				+ " and recUser=" + sqlStr(user2) + ") " + "    or (recUser="
				+ sqlStr(fromUser) + " and sendUser=" + sqlStr(user2) + ")  ) "
				+ "  order by _id desc limit 1";

		String value = getValue(sql);
		if (value == null || value.length() == 0)
			return 0;
		return Integer.valueOf(value);
	}

	/**
	 * Outgoing rows to localuser whose hasRec is 0 or NULL (ifnull counts NULL as not received).
	 * It starts at the lowest such _id, returns at most 20, and returns null when there is none.
	 */
	public ArrayList<HashMap<String, String>> getNeedResendMsg(String localuser) {
		String sql = "Select min(_id) from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + " " +
				" and sendUser=" + sqlStr(getUserNo()) + "  " + " and recUser="
				+ sqlStr(localuser) + " " + " and ifnull(hasRec,0)=0 ";
		String minId = getValue(sql);
		debug(minId);
		if (isEmpty(minId))
			return null;
		sql = "Select * from " + TABLE_NAME + "  Where myUID=" + sqlStr(getUserNo())
				+ " " + " and _id>=" + minId + " and sendUser=" + sqlStr(getUserNo())
				+ "  " + " and recUser=" + sqlStr(localuser) + " "
				+ " and ifnull(hasRec,0)=0  limit 20";
		ArrayList<HashMap<String, String>> al = findList(sql);
		return al;
	}

	/**
	 * Up to 20 of this user's unread type-1 messages to localuser at or after lastId.
	 */
	public ArrayList<HashMap<String, String>> getNeedResendMsg(
			String localuser, String lastId) {
		String sql = "Select * from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + " and _id>=" + sqlStr(lastId)
				+ " " + "  and type=1 and hasRead=0 and sendUser="
				+ sqlStr(getUserNo()) + " " + " and recUser=" + sqlStr(localuser)
				+ " limit 20";
		return findList(sql);
	}

	/**
	 * _id and msgId of unread received (type 2) messages from fromUser.
	 */
	public ArrayList<HashMap<String, String>> getNoReadMsg(String fromUser) {
		return findList("Select _id,msgId from " + TABLE_NAME + " Where myUID="
				+ sqlStr(getUserNo()) + "  " + " and type=2 and hasRead=0"
				+ " and sendUser=" + sqlStr(fromUser) + " and recUser="
				+ sqlStr(getUserNo()) + " ");
	}

	public boolean insertRecMsg(String from, String to, String msg,
			String msgId, String fromMd5User, String toMd5User) {
		int diffTime = 0;
		int imgSoundType = 0;
		int soundTime = 0;
		int sumTime = 0;
		// Both values are read before the insert, so they describe the previous message of the
		// pair.
		int oldSumTime = getLastSumTime(from, to);
		diffTime = getDiffTime(from, to);

		imgSoundType = getSoundTypeValue(msg);

		if (imgSoundType == 2)
			soundTime = getAudioPlayTime(msg);

		// For example, an old sum of 100 and a diff of 30 give 130; a diff of 70 resets it to 0;
		// an old sum of 280 and a diff of 40 give 320, which is above 300 and also resets it to 0.
		sumTime = oldSumTime + diffTime;
		if (diffTime > 60)
			sumTime = 0;
		if (sumTime > 300)
			sumTime = 0;
		debug("  diff time:" + diffTime + "/" + sumTime);
		String modifyDate = DateUtils.formatDateTime(DateUtils.now(),
				"yyyy-MM-dd HH:mm:ss");

		// Type 2 marks a received row; sendOK is stored as false only for image files.
		boolean flag = insertToDb(from, to, msg, 2,
				!ChatProtocol.isImgFile(msg), modifyDate, 0, msgId, diffTime,
				soundTime, imgSoundType, sumTime, fromMd5User, toMd5User);
		
		// The last message is updated only when the row was written; a duplicate msgId returns
		// false.
		if (flag) {
			this.dao_serviceusers.updateLastMsg(from, msg, 1);
		}
		return flag;
	}

	/**
	 * Stores an outgoing message as type 1 and computes diffTime and sumTime the same way as
	 * insertRecMsg.
	 */
	public void insertSendMsg(String sendUser, String recUser, String message,
			String msgId, boolean sendOK, String fullUid) {
		String fromMd5User = "", toMd5User = "";

		int diffTime = 0;
		int imgSoundType = 0;
		int soundTime = 0;
		int sumTime = 0;
		int oldSumLong = getLastSumTime(sendUser, recUser);
		diffTime = getDiffTime(sendUser, recUser);
		imgSoundType = getSoundTypeValue(message);
		if (imgSoundType == 2)
			soundTime = getAudioPlayTime(message);
		sumTime = oldSumLong + diffTime;
		if (diffTime > 60)
			sumTime = 0;
		if (sumTime > 300)
			sumTime = 0;
		debug("  diff time:" + diffTime + "/" + sumTime);

		// The MD5 ids come from fullUid split at its first underscore.
		fromMd5User = getFromUID(fullUid);
		toMd5User = getToUID(fullUid);

		String date = DateUtils.formatDateTime(DateUtils.now(),
				"yyyy-MM-dd HH:mm:ss");
		insertToDb(sendUser, recUser, message, 1, sendOK, date, 0, msgId,
				diffTime, soundTime, imgSoundType, sumTime, fromMd5User,
				toMd5User);

		// Unlike the receive path, this update and the listener notice below run whether or not
		// insertToDb accepted the row.
		this.dao_serviceusers.updateLastMsg(recUser, message, 0);

		ListenerManager.getInstance().notiChg_MsgChg(recUser, toMd5User,
				message, "0");
	}

	/**
	 * Rejects a msgId that already exists for the current user, logging the message and returning
	 * false.
	 */
	public boolean insertToDb(String sendUser, String recUser, String message,
			int type, boolean sendOK, String modifyDate, int hasRec,
			String msgId, int diffTime, int soundTime, int imgSoundType,
			int sumTime, String fromMD5User, String toMD5User) {
		if (existsMsgId(msgId)) {
			this.error("_______________>>>>>>>>\u51fa\u73b0\u76f8\u540cid\u7684\u4fe1\u606f:" + message + "," + msgId);
			return false;
		}

		// Each value lines up by position with the column list below; iif stores sendOK as 1 or 0,
		// and "" + null stores the text "null".
		Object[] oa = new Object[] {
				getUserNo(), msgId, sendUser, recUser, message, type,
				iif(sendOK,1,0)
				, 0, 
				hasRec,
				diffTime, soundTime, imgSoundType,  
				modifyDate, sumTime, "" + fromMD5User, "" + toMD5User };
		boolean b = insertFieldValue("myUID,msgId,sendUser, recUser, message , type, sendOK, hasRec, hasRead, "
				+ "diffTime, soundTime, imgSoundType, modifyDate, sumTime, fromMD5User, toMD5User", oa);
		return b;
	}

	/**
	 * Clears sendOK for the current user's message; returns false when execSQL throws.
	 */
	public boolean updateErrorMsg(String msgId) {
		String sql = "Update " + TABLE_NAME + " set sendOK=0 " + " Where myUID="
				+ sqlStr(getUserNo()) + " and msgId=" + sqlStr(msgId) + " ";
		try {
			execSQL(sql);
			return true;
		} catch (Exception e) {
			this.error(e);
			return false;
		}
	}

	/**
	 * Matches on msgId alone, with no myUID condition; returns false when execSQL throws.
	 */
	public boolean updateHasRec(String msgId) {
		String sql = "Update " + TABLE_NAME + " set hasRec=1" + " Where"
				+ " msgId=" + sqlStr(msgId) + " ";
		try {
			execSQL(sql);
			return true;
		} catch (Exception e) {
			this.error(e);
		}
		return false;
	}

	/**
	 * Marks a message as read; msgId "0" marks all unread messages as read.
	 * @param msgId
	 */
	public void updateReadStatus(String msgId, int msgType) {
		
		String sql;
		 // In the "0" case every unread row of the current user is marked read, whichever
		 // conversation it belongs to.
		 if ("0".equals(msgId))
		{
			
			sql = "Update " + TABLE_NAME + " set hasRead=1" + " Where myUID="
					+ sqlStr(getUserNo()) + " and hasRead=0 ";
		} else {
			sql = "Update " + TABLE_NAME + " set hasRead=1"
					+ " Where myUID=" + sqlStr(getUserNo()) + " and msgId="
					+ sqlStr(msgId) + " ";
		}

		try {
			execSQL(sql);
		} catch (Exception e) {
			this.error(e);
		}
	}

	/**
	 * Sets sendOK by msgId alone; errors are logged.
	 */
	public void updateSendStatus(String msgId) {
		String sql = "Update " + TABLE_NAME + " set sendOK=1" + " Where"
				+ " msgId=" + sqlStr(msgId) + " ";

		try {
			execSQL(sql);
		} catch (Exception e) {
			this.error(e);
		}
	}

	/**
	 * Marks the message both received and sent in one statement.
	 */
	public void updateSucessMsgToDb(String msgId) {
		String sql = "Update " + TABLE_NAME + " set hasRec=1,sendOK=1"
				+ " Where" + " msgId=" + sqlStr(msgId) + " ";
		try {
			execSQL(sql);
		} catch (Exception e) {
			this.error(e);
		}
	}
	/**
	 * Same flags as the overload above, and it also replaces the message text; both values are
	 * bound as arguments instead of being quoted by sqlStr.
	 */
	public void updateSucessMsgToDb(String msgId,String newMsg) {
		String sql = "Update " + TABLE_NAME + " set hasRec=1,sendOK=1,message=?"
				+ " Where" + " msgId=? ";
		try {
			execSQL(sql,new String[]{newMsg,msgId});
		} catch (Exception e) {
			this.error(e);
		}
	}
	
}
