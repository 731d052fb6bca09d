/*
 * Asks the robot's association service for questions related to what the user typed. Each
 * suggestion is kept as a RobotCorrelation that holds the question and its keywords. postData
 * stores the question and calls loadData. exec sends the question with the comId saved under
 * robot_comId. The analyseData override rebuilds mData from the reply's info array only when
 * result is "succ". getIntance returns one shared instance.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;
import android.util.Log;

import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据问题请求机器人模糊联想接口，提供相关问题。 参数： q（POST） 问题 comId（POST） 客户ID
 * 
 */
public class Chat_RobotCorrelationDao extends Yst_BaseDao {

	/** q：联想问题. */
	private String question;

	/** info：根据该问题模糊联想出来的问题集合. */
	public List<RobotCorrelation> mData = new ArrayList<Chat_RobotCorrelationDao.RobotCorrelation>();
	public static Chat_RobotCorrelationDao mChat_RobotCorrelationDao;

	public static Chat_RobotCorrelationDao getIntance(Context ctx) {
		if (mChat_RobotCorrelationDao == null) {
			mChat_RobotCorrelationDao = new Chat_RobotCorrelationDao(ctx);
		}
		return mChat_RobotCorrelationDao;
	}

	public void postData(String question, IDaoCallback mCallback) {
		this.question = question;
		loadData(mCallback);
	}

	public Chat_RobotCorrelationDao(Context context) {
		super(context, null, null);
	}

	@Override
	public void exec() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("q", question);
		paramMap.put("comId",
				XmlUtils.getFromXml(context, "robot_comId", ""));
		postData(paramMap, Const.server + "/?m=correlation");
	}

	@Override
	protected void analyseData(String result) {
		try {
			// mData is replaced before parsing, so a non-succ or unparsable reply leaves it empty
			// rather than holding earlier suggestions.
			mData = new ArrayList<Chat_RobotCorrelationDao.RobotCorrelation>();
			JSONObject json = new JSONObject(result);
			String rs = json.optString("result");
			Log.e("chatdebug", "correlation:" + rs);
			// optString gives "" for a missing result, which fails this check and leaves mData
			// empty.
			if (rs.equals("succ")) {
				JSONArray infoArray = json.optJSONArray("info");
				for (int i = 0; i < infoArray.length(); i++) {
					RobotCorrelation robot = new RobotCorrelation();
					String orignal = infoArray.optJSONObject(i).optString(
							"orignal");
					JSONArray keyArray = infoArray.optJSONObject(i)
							.optJSONArray("key_word");
					// A new list per entry, so entries never share keyword lists.
					List<String> keyWords = new ArrayList<String>();
					for (int j = 0; j < keyArray.length(); j++) {
						keyWords.add(keyArray.optString(j));
					}
					robot.setKey_word(keyWords);
					robot.setOrignal(orignal);
					mData.add(robot);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 联想问题的实体类，以便显示联想出的问题列表
	 */
	public class RobotCorrelation {
		/** orignal：联想得到的问题. */
		private String orignal;
		/** key_word：问题包含的关键字. */
		private List<String> key_word = new ArrayList<String>();

		public List<String> getKey_word() {
			return key_word;
		}

		public String getOrignal() {
			return orignal;
		}

		/**
		 * Keeps the passed list itself, replacing the empty default.
		 */
		public void setKey_word(List<String> key_word) {
			this.key_word = key_word;
		}

		public void setOrignal(String orignal) {
			this.orignal = orignal;
		}

		@Override
		public String toString() {
			return "RobotCorrelation [orignal=" + orignal + ", key_word="
					+ key_word + "]";
		}

	}

}
