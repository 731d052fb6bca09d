/*
 * Loads the robot's name, face URL and greeting for Const.comId and turns up to five related
 * questions into clickable HTML links. exec posts getRobotBasicInfo. analyseData stores the scalar
 * values in static fields shared across the app. It also saves the returned comId under
 * robot_comId, which the ask, correlation and search DAOs read back when they build their
 * requests. getIntance returns one shared instance.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化机器人信息 参数：（POST） action：固定参数 getRobotBasicInfo；<br/>
 * comId：客户ID 返回值：<br/>
 * robotName：机器人名称 robotFace：机器人头像URL地址 helloText：机器人欢迎词
 * 
 */
public class Chat_GetRobotInfoDao extends Yst_BaseDao {

	public static String robotName;
	public static String robotFace;
	public static String helloText;
	public static String relationQuestion;

	public List<String> relateQuestions = new ArrayList<String>();
	public String unknownWords;

	private Context mContext;

	public static Chat_GetRobotInfoDao mChat_RobotInfoDao;

	public static Chat_GetRobotInfoDao getIntance(Context ctx) {
		if (mChat_RobotInfoDao == null) {
			mChat_RobotInfoDao = new Chat_GetRobotInfoDao(ctx);
		}
		return mChat_RobotInfoDao;
	}

	public Chat_GetRobotInfoDao(Context context) {
		super(context, null, null);
		this.mContext = context;
	}

	public void postData(IDaoCallback mCallback) {
		loadData(mCallback);
	}

	@Override
	public void exec() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("action", "getRobotBasicInfo");
		paramMap.put("comId", Const.comId);
		postData(paramMap);
	}

	@Override
	protected void analyseData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			robotFace = json.optString("robotFace");
			robotName = json.optString("robotName");
			helloText = json.optString("helloText");
			// Saved even when the reply has no comId, because optString gives "" for a missing
			// key.
			XmlUtils.saveToXml(mContext, "robot_comId",
					json.optString("comId"));
			unknownWords = json.optString("unknownWords");
			if (json.has("relateQuestion")) {
				StringBuffer buffer = new StringBuffer();
				JSONArray jsonArray = json.optJSONArray("relateQuestion");
				int length = jsonArray.length();
				// 欢迎语关联的问题最多取5个，将他们变成html格式的url，并换行显示，分开成一个个的问题点
				int size = length > 5 ? 4 : length - 1;
				for (int i = 0; i <= size; i++) {
					// isWarp is false only when i equals size, so every link except the last ends
					// in <br/>.
					buffer.append(setQuestionInHtml(
							json.optJSONArray("relateQuestion").optJSONObject(i)
									.optString("questionOrignal"), i != size));

				}
				relationQuestion = buffer.toString();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 将问题拼成html格式url：<a href=问题>问题</a>，isWarp为true时在末尾换行
	 */
	public static String setQuestionInHtml(String question, boolean isWarp) {
		try {
			// The question is used verbatim as both href and link text, e.g. "开户" becomes <a
			// href="开户">开户</a>.
			StringBuffer buffer = new StringBuffer();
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
