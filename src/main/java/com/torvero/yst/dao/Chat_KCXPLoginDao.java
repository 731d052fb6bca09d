/*
 * Logs a customer in through a KCXP function call and, on success, copies account details from the
 * reply into public fields. postData(user, pwd, callback) stores the credentials and calls
 * loadData. exec formats them into a parameter string and sends it to sphinx_api.php through its
 * own postData overload. That overload checks the reply's CODE and reads the account fields.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;

import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Lg;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * KCXP登陆
 * 
 */
public class Chat_KCXPLoginDao extends Yst_BaseDao {
	private String user;
	private String pwd;

	public String custid;
	public String custprop;
	public String market;
	public String secuid;
	public String name;
	public String fundid;
	/** 客户名称. */
	public String custname;
	/** 开户营业部. */
	public String orgid;
	public String singleflag;
	public String guestid;
	public String checkpwdflag;
	/** 最近登陆时间---日期. */
	public String lastlogindate;
	/** 最近登陆时间---时间. */
	public String lastlogintime;
	/** 最近登陆ip. */
	public String lastloginip;
	/** 最近登陆mac. */
	public String lastloginmac;

	public Chat_KCXPLoginDao(Context ctx) {
		super(ctx, null, null);
	}

	public void postData(String user, String pwd, IDaoCallback mCallback) {
		this.user = user;
		this.pwd = pwd;
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		// Parameters are comma-joined key:value pairs, with the password in trdpwd and the login
		// name in inputid; keys such as custid: are sent with an empty value.
		String params = "funcid:410301,custid:,custorgid:,trdpwd:" + pwd
				+ ",orgid:,netaddr:192.168.20.20,operway:5,ext:0,custcert:,inputtype:Z,"
				+ "inputid:" + user;
		postData(params, Const.server + "/sphinx_api.php");
	}

	protected void postData(String params, String pUrl) throws Exception {
		// An empty or null URL falls back to mobileapi.php; exec always passes sphinx_api.php.
		if (pUrl == null || pUrl.length() == 0) {
			pUrl = Const.server + "/mobileapi.php";
		}

		String result = HttpJsonUtils.post(pUrl, params);

		debug("返回结果:" + result);
		saveLog("KCXP", "KCXP login结果:" + result);
		if (isNotEmpty(result)) {
			// Only a reply wrapped in [ and ] is parsed; other non-empty text sets no fields and
			// throws nothing.
			if (result.startsWith("[") && result.endsWith("]")) {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Lg.debug("data child: " + obj);
					// getString throws JSONException when an element lacks CODE, so every element
					// must carry that key.
					String error = obj.getString("CODE");
					// A non-empty CODE other than "0" aborts with an exception; "0" passes but
					// sets nothing; an element whose CODE is empty is the one that carries the
					// account fields.
					if (isNotEmpty(error)) {
						// 登陆失败
						if (!"0".equals(error)) {
							throw new Exception("登陆失败!");
						}
					} else {
						// getString throws if any key is missing, so fields before it are updated
						// and those after it keep their old values.
						custid = obj.getString("custid");
						custprop = obj.getString("custprop");
						market = obj.getString("market");
						secuid = obj.getString("secuid");
						name = obj.getString("name");
						fundid = obj.getString("fundid");
						// 客户名称
						custname = obj.getString("custname");
						// 开户营业部
						orgid = obj.getString("orgid");
						singleflag = obj.getString("singleflag");
						checkpwdflag = obj.getString("checkpwdflag");
						lastlogindate = obj.getString("lastlogindate");
						lastlogintime = obj.getString("lastlogintime");
						lastloginip = obj.getString("lastloginip");
						lastloginmac = obj.getString("lastloginmac");

					}
				}
			}

		} else {
			error("");
			// params 含交易密码，不写入日志
			saveLog("返回exception结果: ", result + ",  " + pUrl);
		}
	}

}
