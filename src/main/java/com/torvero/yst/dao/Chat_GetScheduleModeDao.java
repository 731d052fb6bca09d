/*
 * Fetches the customer's robot and human-agent service settings through getMCloudService and
 * stores the returned values in static fields for other code to read. exec posts synchronously
 * through HttpJsonUtils. It passes any non-empty reply to the analyseData override. That override
 * first lets the base class handle the reply, then reads the settings.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.HttpJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取机器人、人工的服务模式
 * 
 */
public class Chat_GetScheduleModeDao extends Yst_BaseDao {

	public String ret_err_msg = "";

	public static String ROBOT = "robot";
	public static String CUSTOMER = "customer";
	public static String ONLYROBOT="onlyRobot";
	public static String ONLYCUSTOMER="onlyCustomer";
	public static String m_is_login;

	public static String m_o_c_type;
	public static String m_o_r_first;
	public static String m_o_r_mode;
	public static String showFirst;
	public static int app_endtime = 0;
	public static int m_queue_count = 0;

	/**
	 * Table name and column list go to the base constructor, whereas the other DAOs here pass null
	 * for both.
	 */
	public static final String TABLE_NAME = "ServiceUsers";
	public static final String FIELDS = "myUID,opID,openfireId, name,userPhoto,tell,position,lastMsg,lastMsgDate,msgCnt,online, modifyDate,helloText,o_r_first,o_r_mode";

	public Chat_GetScheduleModeDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	@Override
	protected void analyseData(String result) throws JSONException {
		super.analyseData(result);
		Log.e("ichat", "Chat_GetScheduleModeDao返回结果: " + result);
		try {
			if (isNotEmpty(result)) {
				JSONObject result_json = new JSONObject(result);
				m_o_c_type = result_json.optString("o_c_type");
				m_o_r_first = result_json.optString("o_r_first");
				m_o_r_mode = result_json.optString("o_r_mode");
				showFirst = result_json.optString("showFirst");
				app_endtime = result_json.optInt("app_endtime");
				// optInt returns 0 when app_endtime is missing or not numeric, so that case and an
				// explicit 0 both become 9999.
				if (app_endtime==0) {
					app_endtime = 9999;
				}

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void exec() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("action", "getMCloudService");
		paramMap.put("comId", Const.comId);
		String result = HttpJsonUtils.post(Const.server + "/mobileapi.php", paramMap);
		// Cleared on every call before the reply is parsed.
		ret_err_msg = "";
		try {
			if (isNotEmpty(result)) {
				analyseData(result);
			}
		} catch (Exception e) {
		}

	}

}
