/*
 * Fetches the profile of one chat counterpart, identified by the toMD5User key, and keeps its
 * name, photo and openfire id. postData stores the key in a field and calls loadData. The exec
 * override reads that field to build the getOpinfo POST. The analyseData override walks the
 * reply's chat array and copies fields from each entry into the public mRet_ fields. getIntance
 * hands out one shared instance, so the last key and results are seen by every caller.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天窗口前，根据toMD5User获取OP的user info.
 */
public class Chat_GetOPInfoDao extends Yst_BaseDao {
	private String toMD5User;
	public String mRet_UserName;
	public String mRet_UserPhoto;
	public String mRet_OpenfireId;

	public static Chat_GetOPInfoDao mGetOPInfoDao;

	/**
	 * Creates the shared instance on the first call only; later calls ignore ctx and return the
	 * same object.
	 */
	public static Chat_GetOPInfoDao getIntance(Context ctx) {
		if (mGetOPInfoDao == null)
			mGetOPInfoDao = new Chat_GetOPInfoDao(ctx);
		return mGetOPInfoDao;
	}

	public Chat_GetOPInfoDao(Context ctx) {
		super(ctx, null, null);
	}

	public void postData(String toMD5User, IDaoCallback mCallback) {
		this.toMD5User = toMD5User;
		loadData(mCallback);
	}

	@Override
	public void exec() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("action", "getOpinfo");
		paramMap.put("viIden", Const.vilden);
		paramMap.put("comId", Const.comId);
		paramMap.put("guestId", getUserNo());
		// actionTime is whole seconds, since integer division drops the milliseconds, e.g. 123456
		// ms becomes "123".
		paramMap.put("actionTime", "" + System.currentTimeMillis() / 1000);
		if (isEmpty(toMD5User)) {
			error("to/toMD5User is null!");
		}
		paramMap.put("to", toMD5User);
		postData(paramMap);
	}

	@Override
	protected void analyseData(String result) throws JSONException {
		JSONObject job = new JSONObject(result);
		String status = job.optString("status");

		String chatList = job.optString("chat");
		String type = job.optString("type");
		debug("status:" + status);

		// optString returns an empty string when "chat" is absent, and the length check then skips
		// parsing.
		if (chatList != null && chatList.length() > 0) {
			JSONArray array = new JSONArray(chatList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				if (json != null) {
					analyseJObj(json);
				}
			}
		}

	}

	private void analyseJObj(JSONObject job) {
		String id = "" + job.optString("id");
		String openfireId = "" + job.optString("openfireId");
		String name = "" + job.optString("name");
		String photo = "" + job.optString("userPhoto");
		String tell = "" + job.optString("tell");
		String email = "" + job.optString("email");
		String qq = "" + job.optString("qq");
		String otherText = "" + job.optString("otherText");
		String status = "" + job.optString("status");

		debug(id + "," + openfireId + ",user info:" + name + "," + photo + ","
				+ tell + "," + email + "," + otherText);

		// Each entry overwrites these fields, so when the array has several entries the last one
		// wins.
		mRet_OpenfireId = openfireId;
		mRet_UserName = name;
		mRet_UserPhoto = photo;

	}

}
