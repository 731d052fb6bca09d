/*
 * Holds replies to work items in the workReply table and posts new replies to the server. Rows are
 * written by Faq_work_listDao while it parses the list response, always with hasRead 0; setRead
 * changes that flag to 1, and getNoReadCnt counts the rows where it is not 1. postData stores the
 * reply text and question id in fields before calling loadData, and exec reads them to build the
 * request.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.WorkReplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_replyDao extends Yst_BaseDao {

	private static Faq_work_replyDao instance;
	public final static String TABLE_NAME = "workReply";
	public final static String FIELDS = "pid,id,content,ctime,hasRead";
	private String content;
	private String aid;

	public static Faq_work_replyDao getInstance(Context context) {
		if (instance == null) {
			synchronized (Faq_work_replyDao.class) {
				if (instance == null) {
					instance = new Faq_work_replyDao(context);
				}
			}
		}
		return instance;
	}

	public Faq_work_replyDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("promoterID", getUserNo());
		param.put("comID", Const.comId);
		param.put("viIden", Const.vilden);
		param.put("guestId", getUserNo());
		// Unlike the list request, actionTime here is sent in milliseconds.
		param.put("actionTime", System.currentTimeMillis() + "");
		param.put("content", content);
		
		param.put("aid", aid);//问题id
		
		param.put("fromWhere", "app");

		postData(param, Const.server + "/app/index.php/Works/add_reply");
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		if (isEmpty(data)) {
			return;
		}
		// Only the desc field of the response is logged; nothing is stored locally.
		JSONObject json = new JSONObject(data);
		String desc = json.opt("desc") + "";
		debug("desc=" + desc);
	}

	public void insertData(String pid, String id, String content2, String ctime) {

		// New rows always start unread, with hasRead 0.
		insertFieldValue(FIELDS, new Object[] { pid,id, content2,ctime,0 });
	}

	public void postData(String content, String aid,
			com.torvero.yst.dao.Yst_BaseDao.IDaoCallback callback) {
		this.content=content;
		this.aid=aid;
		
		loadData(callback);
	}

	public int getCnt() {

		return findList().size();
	}

	public int getNoReadCnt() {
		// Counts every row not marked read, so hasRead 0 or any value other than 1 is included.
		String where="hasRead<>1";
		return findListSqlWhere(where).size();
	}

	public List<WorkReplyBean> getData(String pid) {
		// pid is compared as quoted text, so the value must match the stored pid exactly.
		String where="pid='"+pid+"'";
		List<WorkReplyBean> listAll=new ArrayList<WorkReplyBean>();
		
		List<HashMap<String, String>> list= findListSqlWhere(where);
		
		for (HashMap<String, String> item : list) {
			String id = db.getFieldValue(item, "id");
			String content = db.getFieldValue(item, "content");
			String ctime = db.getFieldValue(item, "ctime");
			String hasRead = db.getFieldValue(item, "hasRead");
			
			listAll.add(new WorkReplyBean(pid,id, content,ctime,hasRead));
		}
		
		return listAll;
	}

	public void setRead(String pId, String id) {
		try{
		// Values are inserted unquoted, so pId and id are expected to be numeric; any SQL error is
		// logged rather than thrown.
		String sql="update workReply set hasRead=1 Where pid="+pId+" and id="+id;
		execSQL(sql);
		}catch(Exception e){
			error(e);
		}
	}
	/**
	 * Marks every reply under the given parent as read in one statement.
	 */
	public void setRead(String pId) {
		try{
		String sql="update workReply set hasRead=1 Where pid="+pId;
		execSQL(sql);
		}catch(Exception e){
			error(e);
		}
	}
	
	

}
