/*
 * Registers the device with the server and stores the chat account credentials it gets back. The
 * constructor records screen size, brand and model into fields and preferences; exec then calls
 * reg, which builds the register request from those values and saved preferences. analyseData
 * either saves the returned username and password and clears ret_err, or puts the raw response
 * into ret_err and logs it, so callers read the ret_ fields after the load finishes.
 */
package com.torvero.yst.dao;

import android.app.Activity;
import android.content.Context;

import com.torvero.android.yst.YoukeApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.PhoUtils;
import com.torvero.yst.utils.ScreenUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceToServerDao extends Yst_BaseDao {

	public String ret_username;// 用户名
	public String ret_password;// 密码
	/**
	 * Empty string on success and the failure text otherwise; it stays null until a response has
	 * been analysed.
	 */
	public String ret_err;	//执行结果 错误信息 ==“” 执行成功

	// openFire 账号密码
	public static final String CONST_USERNAME = "openfireId";
	public static final String CONST_PASSWORD = "openfireP";
	/**
	 * 是否在注册中
	 */
	private static boolean isReging = false;

	public RegisterDeviceToServerDao(Context context) {
		super(context,null,null);
		try {

			initPhoInfo();

		} catch (Exception e) {
			Lg.error(e);
		}
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		// There is no empty check here, so an empty or non-JSON response throws JSONException.
		JSONObject json = new JSONObject(data);
		String username = json.opt(CONST_USERNAME) + "";
		String password = json.opt(CONST_PASSWORD) + "";
		String userImage = json.opt("userPhoto") + "";
		String userName = json.opt("userName") + "";
		debug("\u767b\u5165\u4fe1\u606f:");
		debug(username);

		// Both values must be non-empty to count as success; a response with only one of them is
		// handled as a failure.
		if (isNotEmpty(username) && isNotEmpty(password)) {
			// 将数据保存入库；
			saveParamToDB(CONST_USERNAME, username);
			saveParamToDB(CONST_PASSWORD, password);
			XmlUtils.saveToXml(context, "user_image", userImage);
			XmlUtils.saveToXml(context, "userName", userName);

			ret_username = username;
			ret_password = password;
			ret_err="";
		} else {
			error("\u6267\u884c\u5931\u8d25,result=" + data);
			ret_err="\u8fd4\u56de\u7ed3\u679c\u6267\u884c\u5931\u8d25,result=" + data;
			saveLog("\u6ce8\u518c\u5931\u8d25", data);
		}
	}

	@Override
	public void exec() {
		// 注册
		try {
			reg();
		} catch (Throwable e) {
			throw e;
		}

	}
	
	/**
	 * Returns the first-install time in epoch seconds, creating and saving it on the first call,
	 * so every later registration sends the same value.
	 */
	private String getInTime(){
		String inTime = "";
		
		inTime = XmlUtils.getFromXml(context, "inTime", "");
		
		if (isEmpty(inTime)) {
			inTime = (System.currentTimeMillis()/1000) + "";
			XmlUtils.saveToXml(context, "inTime", inTime);
		}
		
		return inTime;
	}
	
	private String getNickName(){
		return XmlUtils.getFromXml(context, "nickName", "");
	}

	private void reg() {
		Map<String, String> param = new HashMap<String, String>();

		// When there is no company id yet, YoukeApi's initKey is called before Const.comId is read
		// into the request.
		if (isEmpty(Const.comId)) {
			YoukeApi.getInstance(context).initKey();
		}

		param.put("action", "register");
		param.put("viIden", Const.vilden);
		param.put("comId", Const.comId);
		param.put("actionTime", (System.currentTimeMillis()/1000) + "");
		param.put("appTitle", getAppTitile());
		param.put("appName", getAppName());
		// If any of these getters throws, the remaining device fields are left out, but the
		// request is still posted.
		try {
			param.put("brand", getBrand());
			param.put("nickName", getNickName());
			param.put("inTime", getInTime());
			param.put("phoneModel", getPhoneModel());
			param.put("phoneSize", getPhoneSize());
		} catch (Exception e) {
			Lg.error(e);
		}

		postData(param);
		
	}

	public void initPhoInfo() {

		// Screen size is only read when the context is an Activity; other contexts save empty
		// width and height, and a failure falls back to 720 by 1280.
		if (context instanceof Activity) {
			try {
				mPhoWidth = ScreenUtils.getInstance((Activity) context).getWidth() + "";
				mPhoHeight = ScreenUtils.getInstance((Activity) context).getHeight() + "";
			} catch (Exception e) {
				Lg.error(e);
				mPhoWidth = 720 + "";
				mPhoHeight = 1280 + "";
			}
		} else {
			mPhoWidth = "";
			mPhoHeight = "";
		}

		mBrand = PhoUtils.getBrand();
		mModel = PhoUtils.getModel();

		XmlUtils.saveToXml(context, "brand", mBrand);
		XmlUtils.saveToXml(context, "model", mModel);
		XmlUtils.saveToXml(context, "phoWidth", mPhoWidth);
		XmlUtils.saveToXml(context, "phoHeight", mPhoHeight);

	}

}
