/*
 * Reports one remind or register event to the server as a putRemindSum action. postData stores the
 * table type, normally REG_Type or REMIND_Type, then calls loadData; exec sends it with a fixed
 * count c of 1, and analyseData only logs the desc field of the reply.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户提醒 报名
 */
public class PutRemindSumDao extends Yst_BaseDao {
	public static final String	REG_Type	= "register";
	public static final String	REMIND_Type	= "remind";
	private static PutRemindSumDao instance;

	private String mType;

	public static PutRemindSumDao getInstance(Context context) {
		if (instance == null) {
			synchronized (PutRemindSumDao.class) {
				if (instance == null) {
					instance = new PutRemindSumDao(context);
				}
			}
		}
		return instance;
	}

	public PutRemindSumDao(Context context) {
		super(context,null,null);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", "putRemindSum");
		param.put("viIden", Const.vilden);
		param.put("comId", Const.comId);
		param.put("actionTime", (System.currentTimeMillis()/1000) + "");
		param.put("tableType", mType);
		// Each call reports a count of one, so N events take N requests.
		param.put("c", "1");
		
		postData(param);
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		// An empty response is ignored; otherwise it must be a JSON object, or JSONException is
		// thrown.
		if (isEmpty(data)) {
			return;
		}

		JSONObject json = new JSONObject(data);
		String desc = json.opt("desc") + "";
		debug("desc=" + desc);
	}

	public void postData(String type, IDaoCallback callback) {
		mType = type;
		loadData(callback);
	}
}
