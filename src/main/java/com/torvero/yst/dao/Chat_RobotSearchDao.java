/*
 * Runs a keyword search against the robot's question index and turns the reply into
 * RobotSearchList entries, each holding a matched question, its answer, category, id and type.
 * postData stores the keyword and calls loadData. exec posts the keyword with page 1 and the comId
 * saved under robot_comId. The analyseData and analyseTypeData overrides both run the same
 * parsing. For type 4 entries, inforeturn is itself a JSON array of question/answer pairs, and it
 * is also unpacked into a map.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人搜索接口 参数：（POST） index：索引，客户ID值 keyword：搜索关键字 page：页
 * 
 */
public class Chat_RobotSearchDao extends Yst_BaseDao {

	private String keyword;

	/** list：模糊搜索得到的问题集合. */
	public List<RobotSearchList> ret_list;

	public static Chat_RobotSearchDao mChat_RobotSearchDao;

	public static Chat_RobotSearchDao getIntance(Context ctx) {
		if (mChat_RobotSearchDao == null) {
			mChat_RobotSearchDao = new Chat_RobotSearchDao(ctx);
		}
		return mChat_RobotSearchDao;
	}

	public void postData(String keyword, IDaoCallback mCallback) {
		this.keyword = keyword;
		loadData(mCallback);
	}

	public Chat_RobotSearchDao(Context context) {
		super(context, null, null);
	}

	@Override
	public void exec() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Uses index 10003 when no robot comId has been saved.
		String comId = XmlUtils.getFromXml(context,
				"robot_comId", "10003");
		paramMap.put("index", comId);
		paramMap.put("keyword", keyword);
		paramMap.put("page", "1");

		postData(paramMap, Const.server + "/sphinx_api.php");
	}

	@Override
	protected void analyseData(String result) throws JSONException {
		// Replaced on every parse, so results of two searches are never mixed.
		ret_list = new ArrayList<Chat_RobotSearchDao.RobotSearchList>();

		JSONObject json = new JSONObject(result);

		// Concatenating with "" turns a missing list into "null", which fails the startsWith
		// check, so no entries are added.
		String chatList = "" + json.opt("list");
		Lg.debug("list=" + chatList);
		if (chatList != null && chatList.startsWith("[")) {
			JSONArray array = new JSONArray(chatList);
			Lg.debug("list size=" + array.length());
			for (int i = 0; i < array.length(); i++) {

				// The cast throws ClassCastException if an element is not a JSON object.
				JSONObject job = (JSONObject) array.get(i);
				String infocategoryid = job.optString("infocategoryid");
				String orignal = job.optString("infoorignal");
				String inforeturn = job.optString("inforeturn");
				String ID = job.optString("ID");
				String type = job.optString("type");
				Lg.debug("___search:" + ID + "," + infocategoryid + ","
						+ orignal + "," + inforeturn + ",type=" + type);
				RobotSearchList search = new RobotSearchList();
				search.setID(ID);
				search.setInfocategoryid(infocategoryid);
				search.setInfoorignal(orignal);
				search.setInforeturn(inforeturn);
				search.setType(type);
				// type为4时，inforeturn是由question/answer组成的数组
				if ("4".equals(type)) {
					// Throws JSONException when a type 4 inforeturn is not a JSON array, which
					// stops parsing of the remaining entries.
					JSONArray jarr_ret_list = new JSONArray(inforeturn);
					debug("array:"+ array);
					
					HashMap<String, String> ret_list2 = new HashMap<String, String>();
					for (int j = 0; j < jarr_ret_list.length(); j++) {
						JSONObject inforeturn_json = (JSONObject) jarr_ret_list
								.get(j);
						String mquestion = inforeturn_json.optString("question");
						String manser = inforeturn_json.optString("answer");
						// Pairs with an empty answer are skipped; a repeated question keeps its
						// later answer, because HashMap.put replaces the earlier one.
						if (isNotEmpty(manser)) {
							ret_list2.put(mquestion, manser);
						}
					}

					search.setInforeturn_list(ret_list2);
				}
				ret_list.add(search);
			}
		}
	}

	@Override
	protected void analyseTypeData(String type, String result)
			throws JSONException {
		// The type argument is not used; each entry's own type field decides whether its answer is
		// unpacked.
		analyseData(result);
	}

	/**
	 * 机器人搜索问题返回的list实体类，以便显示搜索的问题列表
	 * 
	 * 
	 */
	public static class RobotSearchList {
		/** id */
		private String ID;
		private String infocategoryid;
		/** orignal：搜索的关键字精确匹配的问题或表述. */
		private String infoorignal;
		/** inforeturn：搜索问题的答案. */
		private String inforeturn;
		/** 返回类型. */
		private String type;
		/** type为4时的问题与答案（question -> answer）. */
		private Map<String, String> inforeturn_list;

		public String getID() {
			return ID;
		}

		public String getInfocategoryid() {
			return infocategoryid;
		}

		public String getInfoorignal() {
			return infoorignal;
		}

		public String getInforeturn() {
			return inforeturn;
		}

		/**
		 * Returns null unless the entry's type was "4", since only that branch sets the map.
		 */
		public Map<String, String> getInforeturn_list() {
			return inforeturn_list;
		}

		public String getType() {
			return type;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public void setInfocategoryid(String infocategoryid) {
			this.infocategoryid = infocategoryid;
		}

		public void setInfoorignal(String infoorignal) {
			this.infoorignal = infoorignal;
		}

		public void setInforeturn(String inforeturn) {
			this.inforeturn = inforeturn;
		}

		public void setInforeturn_list(Map<String, String> inforeturn_list) {
			this.inforeturn_list = inforeturn_list;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

}
