/*
 * Sends a user's question to the robot ask endpoint and renders the answer as HTML for the chat
 * view. postData stores the question and user id and calls loadData. exec reads the comId saved
 * under robot_comId. The analyseCodeData override gets the reply's code, type and body and, per
 * answer type 1 to 5, builds ret_data; for type 3 it also builds relationQuestion. getIntance
 * returns one shared instance, so each question replaces the previous results.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数：（POST） com_id：客户ID user_id：用户ID q：问题 返回：○type：问题回答方式，1-一句话回答，2-有序列表 3-相关概念
 * 4-链接回答 5-富文本
 * 
 */
public class Chat_RobotAskDao extends Yst_BaseDao {

	private String question;
	private String user_id;

	public String ret_type;
	public String ret_title;
	public Map<String, String> ret_list;
	public String ret_data;
	public String info_url;
	public String image_url;

	public String relationQuestion = "";
	public String code = "";

	public static Chat_RobotAskDao mChat_RobotAskDao;

	public static Chat_RobotAskDao getIntance(Context ctx) {
		if (mChat_RobotAskDao == null) {
			mChat_RobotAskDao = new Chat_RobotAskDao(ctx);
		}
		return mChat_RobotAskDao;
	}

	public Chat_RobotAskDao(Context context) {
		super(context, null, null);
	}

	public void postData(String question, String user_id, IDaoCallback mCallback) {
		this.question = question;
		this.user_id = user_id;
		loadData(mCallback);
	}

	@Override
	public void exec() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Sends an empty com_id when no robot info has been saved yet.
		String comId = XmlUtils.getFromXml(context, "robot_comId", "");
		paramMap.put("com_id", comId);
		paramMap.put("q", question);
		paramMap.put("user_id", user_id);
		postData(paramMap, Const.server + "/?m=ask&c=robot");
	}

	@Override
	protected void analyseCodeData(String code, String type, String result)
			throws JSONException {
		Lg.error("ask:" + result);
		ret_type = type;
		// A fresh map per answer; this method never fills it.
		ret_list = new HashMap<String, String>();
		this.code = code;
		if (result.contains("<a href='")) {
			result.replaceAll("<a href='", "<a href=\"");
		}
		if (result.contains("'")) {
			result.replaceAll("'", "\"");
		}

		if ("1".equals(ret_type)) {
			// 1-一句话回答
			ret_data = result;
			relationQuestion = "";
			// Code 300000 adds links for leaving a message or transferring to a human agent; they
			// are built by setQuestionInHtml so they render like question links.
			if (this.code.equals("300000")) {
				ret_data = ret_data + "您可以"
						+ setQuestionInHtml("留言", false) + "或 "
						+ setQuestionInHtml("转接人工客服", false) + "。";
			}
		} else if ("2".equals(ret_type)) {
			// 2-有序列表
			relationQuestion = "";
			ret_data = "";
			JSONArray jobj = new JSONArray(result);
			int jlen = jobj.length();
			// Items are read from last to first, so the HTML shows them in reverse array order,
			// each as a title over grey 13px text.
			for (int i = jlen - 1; i >= 0; i--) {
				JSONObject job = (JSONObject) jobj.optJSONObject(i);
				ret_data = ret_data
						+ "<div style='margin-bottom: 5px;'>"
						+ job.optString("title")
						+ "<br/><div style='font-size:13px;color:#ababab'>"
						+ job.optString("text") + "<br/></div></div>";
			}
		} else if ("3".equals(ret_type)) {
			// 3-相关概念
			ret_data = "";
			relationQuestion = "";
			JSONObject jobj = new JSONObject(result);
			JSONArray jobj_list = jobj.optJSONArray("list");
			ret_data = jobj.optString("title");
			int jlen = jobj_list.length();
			// 相关问题，最多取5个
			int size = jlen > 5 ? 4 : jlen - 1;
			for (int i = size; i >= 0; i--) {
				relationQuestion += "<a href=\"" + jobj_list.optString(i)
						+ "\" >" + jobj_list.optString(i) + "</a><br/>";

			}

			StringBuffer buffer = new StringBuffer();
			for (int i = size; i >= 0; i--) {
				// Counting down to 0, the link for index 0 is the only one without a trailing
				// <br/>.
				buffer.append(setQuestionInHtml(jobj_list.optString(i), !(i == 0)));

			}
			relationQuestion = buffer.toString();

		} else if ("4".equals(ret_type)) {
			// 4-链接
			relationQuestion = "";
			ret_data = "";
			JSONObject jobj = new JSONObject(result);
			// ret_data was just reset, so this single link is the whole answer.
			ret_data = ret_data + "<a href=\""+jobj.optString("info_url") + "\" >"
					+ jobj.optString("text") + "</a>"+"<br/>";
		} else if ("5".equals(ret_type)) {
			// 5-富文本
			relationQuestion = "";
			ret_data = "";
			JSONObject jobj = new JSONObject(result);
			// Title paragraph and a full-width image come first; list entries are appended after
			// them.
			ret_data = "<div><p style='margin-bottom: 5px;'>"
					+ jobj.optString("title") + "</p><img width='100%' src='"
					+ jobj.optString("image_url") + "' />";

			int jlen = jobj.optJSONArray("list").length();
			for (int i = 0; i < jlen; i++) {
				JSONObject list_job = jobj.optJSONArray("list").optJSONObject(i);
				// Entries with a title render as heading, rule and paragraph; entries without one
				// render their text alone.
				if (list_job.has("title")) {
					ret_data = ret_data + "<h2>"
							+ list_job.optString("title") + "</h2><hr><p>"
							+ list_job.optString("text") + "</p>";
				} else {
					ret_data = ret_data + "<p>" + list_job.optString("text")
							+ "</p>";
				}
			}
			ret_data = ret_data + "</div></div>";
		}
	}

	/**
	 * 将问题拼成html格式url：<a href=问题>问题</a>，isWarp为true时在末尾换行
	 */
	public static String setQuestionInHtml(String question, boolean isWarp) {
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append("<a href=\"").append(question).append("\">")
					.append(question).append("</a>");
			if (isWarp)
				buffer.append("<br/>");

			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return question;
	}

}
