/*
 * Binds an app-side user id and profile to the guest number by posting a "ptopBind" request, then
 * stores the raw uid and its hash in XmlUtils storage. postData first copies the profile into
 * fields, then calls loadData at once if getUserNo() has a value, or waits for one through
 * waitAndLoadData. exec reads those fields to build the request. The static helpers read, test and
 * clear the stored binding.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Md5Util;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 绑定用户登录的信息

public class Chat_BindDao extends Yst_BaseDao {

	public final static String BIND_MY_UID = "bind_myuid";
	public final static String BIND_MD5_UID = "bind_md5uid";
	
	public static Chat_BindDao mChat_BindDao;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so later
	 * context arguments are ignored.
	 */
	public static Chat_BindDao getIntance(Context context) {
		if (mChat_BindDao == null)
			mChat_BindDao = new Chat_BindDao(context);
		return mChat_BindDao;
	}

	public Chat_BindDao(Context context) {
		super(context, null, null);
	}

	/**
	 * tryCnt starts at 1 and is raised before the check: the first call makes it 2 and the second
	 * makes it 3, and each of these schedules one more 3-second check. The third call makes it 4,
	 * so it logs the error and stops, about 6 seconds after the first wait.
	 */
	private void waitAndLoadData(final IDaoCallback callback) {
		tryCnt++;
		if (tryCnt >3) {
			String msg;
			if (isEmpty(getUserNo())) {
				msg = "绑定用户ID失败，没注册成功哦，请检查zpf_yst_app_key!";
			} else {
				msg = "绑定用户ID失败，请重新进入试试!";
			}
			System.out.println(msg);
			Log.e("youke", msg);
			return;
		}

		// The no-argument Handler uses the calling thread's Looper, so this must be called on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the guest number is still empty after the delay, this waits again and counts
				// another try. Otherwise it loads.
				if (isEmpty(getUserNo()))
					waitAndLoadData(callback);
				else 
				loadData(callback);
			}
		}, 3 * 1000);
	}

	private String uid;
	private String userPhoto;
	private String userName;
	private String tell;
	private String qq;
	private String email;
	private String otherText;

	@Override
	protected void analyseData(String json) throws JSONException {
		JSONObject ja = new JSONObject(json);
		String mychat = ja.optString("chat");
		String type = ja.optString("type");
		debug("status:" + ja.optString("status"));
		if (mychat != null && mychat.length() > 0) {
			JSONArray jsonArr = new JSONArray(mychat);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jObj = (JSONObject) jsonArr.get(i);
				if (jObj == null)
					continue;

				analyseJObj(jObj);
			}
		}
	}

	private void analyseJObj(JSONObject jObj) {
		String ptopId = jObj.optString("ptopid");
		String openfireId = jObj.optString("openfireId") + "";
		String photo = jObj.optString("userPhoto") + "";
		String name = jObj.optString("name") + "";
		String tell = jObj.optString("tell") + "";
		String email = jObj.optString("email") + "";
		String qq = jObj.optString("qq") + "";
		String otherText = jObj.optString("otherText") + "";
		String status = jObj.optString("status") + "";
		debug(ptopId + "," + openfireId + ",user info:" + name + "," + photo
				+ "," + tell + "," + email + "," + otherText);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", "ptopBind");
		param.put("viIden", Const.vilden);
		param.put("comId", Const.comId);

		// 游客号
		param.put("guestId", getUserNo());
		// The action time is in whole seconds, not milliseconds.
		long time = System.currentTimeMillis() / 1000;
		param.put("actionTime", time + "");
		// The bind identifier is the MD5 of comId followed directly by uid. String concatenation
		// turns a null uid into the text "null".
		String bindIden = Md5Util.getMD5Str(Const.comId + uid);
		param.put("bindIden", bindIden);

		param.put("userPhoto", userPhoto);
		param.put("name", userName);
		param.put("tell", tell);
		param.put("qq", qq);
		param.put("email", email);
		param.put("otherText", otherText);

		postData(param);
		// Both values are saved right after postData(param) is called, without checking its result
		// here.
		XmlUtils.saveToXml(context, BIND_MY_UID, uid);
		XmlUtils.saveToXml(context, BIND_MD5_UID, bindIden);
	}

	/**
	 * Shared retry counter for waitAndLoadData.
	 */
	private int tryCnt = 1;
	public void postData(String uid, String userName, String userPhoto, String tell, String qq,
			String email, String otherText,IDaoCallback callback) {
		debug("bind uid:" + uid);
		this.uid = uid;
		this.userPhoto = userPhoto;
		this.userName = userName;
		this.tell = tell;
		this.qq = qq;
		this.email = email;
		this.otherText = otherText;

		if (isEmpty(getUserNo())) {
			this.waitAndLoadData(callback);
		} else {

			loadData(callback);
		}
	}

	public static String getMyUID(Context context) {
		return XmlUtils.getFromXml(context, BIND_MY_UID, "");
	}

	public static String getMyMD5UID(Context context) {
		return XmlUtils.getFromXml(context, BIND_MD5_UID, "");
	}

	public static boolean isBindUid(Context context) {
		String uid = getMyUID(context);
		// An empty value, or the literal text "null" in any letter case, counts as not bound.
		if (uid == null || uid.length() <= 0 || "null".equalsIgnoreCase(uid)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Writes empty strings, which isBindUid then reads as unbound.
	 */
	public static void unBindUid(Context context) {
		XmlUtils.saveToXml(context, BIND_MY_UID, "");
		XmlUtils.saveToXml(context, BIND_MD5_UID, "");
	}
}
