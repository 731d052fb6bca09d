/*
 * Fetches a paged list of work items from the server, caches them in the local workList table, and
 * serves cached pages back to the UI. A caller invokes postData with a page start and size, which
 * stores them in fields and calls loadData; exec reads those fields to build the request, and
 * analyseData writes the response rows. Each item's nested comment array is handed to
 * Faq_work_replyDao, so the two tables are filled together and cleared together when the first
 * page arrives. The last-read time is kept in preferences and sent with each request.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.WorkListBean;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_listDao extends Yst_BaseDao {

	/**
	 * Page start sent to the server; a value of 1 or less also makes analyseData empty the cached
	 * tables before inserting.
	 */
	private int PageStar;
	private int PageCount;
	/**
	 * Current time in milliseconds captured by postData; exec saves it as the last-read time for
	 * the following request.
	 */
	private long time;

	private static Faq_work_listDao instance;

	public final static String TABLE_NAME = "workList";
	public final static String FIELDS = "id,title,content,state,modifyDate,new";
	public final static String CONST_LAST_READ_TIME="work_last_read_time";

	public static Faq_work_listDao getInstance(Context context) {
		if (instance == null) {
			synchronized (Faq_work_listDao.class) {
				if (instance == null) {
					instance = new Faq_work_listDao(context);
				}
			}
		}
		return instance;
	}

	public Faq_work_listDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("promoterID", getUserNo());
		param.put("comID", Const.comId);
		param.put("viIden", Const.vilden);
		param.put("guestId", getUserNo());
		param.put("actionTime", ""+(System.currentTimeMillis()/1000 ));
		param.put("PageStar", ""+PageStar);
		param.put("PageCount", ""+PageCount);
		// The saved time is read before it is overwritten, so each request carries the time
		// recorded by the one before it; on the very first request it is an empty string.
		String sTime= XmlUtils.getFromXml(context, CONST_LAST_READ_TIME, "");
		param.put("time", sTime);
		
		XmlUtils.saveToXml(context, CONST_LAST_READ_TIME, ""+time);
		
		postData(param, Const.server + "/app/index.php/Works/get_works_list");
	}

	@Override
	protected void analyseData(String data) throws JSONException {

		if (isEmpty(data)) {
			return;
		}

		JSONArray arr = new JSONArray(data);

		// The first page replaces the cache: both this table and the reply table are emptied so
		// old items and their replies do not linger, while later pages only append.
		if (PageStar <= 1) {
			delete();
			Faq_work_replyDao.getInstance(context).delete();
		}

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = (JSONObject) arr.get(i);

			// opt returns null for a missing key, and string concatenation turns that into the
			// text "null" rather than an empty value.
			String pid = obj.opt("id") + "";
			debug("id=" + pid);
			String title = obj.opt("title") + "";
			debug("title=" + title);
			String content = obj.opt("content") + "";
			debug("content=" + content);
			String state = obj.opt("state") + "";
			debug("state=" + state);
			
			String comment = obj.opt("comment") + "";
			debug("comment=" + comment);
			
			
			String modifyDate = obj.opt("ctime") + "";
			debug("ctime=" + modifyDate);
			
			String isNew = obj.opt("new") + "";
			debug("new=" + isNew);

			// Only a 10-character value is treated as epoch seconds and formatted; any other
			// length is stored exactly as received.
			if (modifyDate.length() == 10) {
				modifyDate = convertDate(modifyDate);
			}

			insertData(pid, title, content, state, modifyDate,isNew);

			if (!isEmpty(comment)) {
				insertChildData(pid, comment);
			}

		}

	}

	/**
	 * Converts epoch seconds to a Date by multiplying by 1000 and adding a fixed 129000 ms, so
	 * 1000 seconds gives 1129000 ms.
	 */
	public static Date convertLongToDate(long timeSize) {

		try {
			Date d = new Date(timeSize * 1000 + 129000);
			return d;
		} catch (Exception e) {
			Lg.error(e);
		}
		return new Date();
	}

	private void insertChildData(String pid, String comment)
			throws JSONException {
		// comment holds a JSON array of replies, and each one becomes a workReply row keyed by the
		// parent item id pid.
		JSONArray arr = new JSONArray(comment);
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = (JSONObject) arr.get(i);

			String id = obj.opt("id") + "";
			String content = obj.opt("content") + "";
			String ctime = obj.opt("ctime") + "";
			if (ctime.length() == 10) {
				ctime = convertDate(ctime);
			}
			Faq_work_replyDao.getInstance(context).insertData(pid, id, content,
					ctime);
		}
	}

	/**
	 * If the text is not a number, the parse error is logged and the original string is returned
	 * unchanged.
	 */
	private String convertDate(String time) {
		try {
			Date d = convertLongToDate(Long.parseLong(time));
			time = DateUtils.formatDate(d);
		} catch (Exception e) {
			Lg.error(e);
		}
		return time;
	}

	private void insertData(String id, String title, String content, String state,
			String modifyDate,String isNew) {

		insertFieldValue(FIELDS,
				new Object[] {  id, title, content, state,
						modifyDate,isNew });
	}

	/**
	 * Stores the paging values for exec and takes the current clock as the time to record, then
	 * starts the load.
	 */
	public void postData(int PageStar2, int PageCount2, long time2,
			IDaoCallback callback) {
	    this.PageStar = PageStar2;
		PageCount = PageCount2;
		time = System.currentTimeMillis();
		loadData(callback);

	}

	public List<WorkListBean> getData(int page ,int noOfPrePage) {

		List<WorkListBean> rList = new ArrayList<WorkListBean>();

		// Page numbers are 1-based: page 3 with 10 per page gives limit 20,10, which is the 21st
		// to 30th rows in descending id order.
		String sql = "Select * from " + TABLE_NAME
				+ " order by id desc"
						+ " limit " + (page - 1) * noOfPrePage + ","
				+ noOfPrePage;

		List<HashMap<String, String>> list = this.findList(sql);

		for (HashMap<String, String> item : list) {
			String id = db.getFieldValue(item, "id");
			String title = db.getFieldValue(item, "title");
			String content = db.getFieldValue(item, "content");

			String modifyDate = db.getFieldValue(item, "modifyDate");
			String isNew = db.getFieldValue(item, "new");
			rList.add(new WorkListBean(id, title, content, modifyDate,isNew));
		}

		return rList;
	}

	public int getCnt() {

		return findList().size();
	}

}
