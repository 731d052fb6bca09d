/*
 * A lazily created singleton that gathers statistics as JSON text. One getter returns the latest
 * 20 app start records from the local database. The other returns recently viewed goods from
 * GoodsInfoDao. Each getter logs any failure and still returns a string.
 */
package com.torvero.yst.dao.beans;

import android.content.Context;

import com.torvero.yst.dao.goods.GoodsInfoDao;
import com.torvero.yst.db.Yst_DbUtil;
import com.torvero.yst.utils.Lg;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台统计（putTMT）的内容
 */
public class SendHideChatTools {
	private static SendHideChatTools instance;
	private Context context;

	private SendHideChatTools(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the life of the process. Contexts passed on later
	 * calls are ignored.
	 */
	public static synchronized SendHideChatTools getIntance(Context context) {
		if (instance == null) {
			instance = new SendHideChatTools(context);
		}
		return instance;
	}

	/** app的启动记录（AppStartInfo表最近20条） */
	public String getAppStartInfo() {
		JSONArray data = new JSONArray();
		try {
			Yst_DbUtil db = Yst_DbUtil.getInstance();
			// Newest first by descending _id. Each row becomes one object with inTime, outTime and
			// diffSecond.
			for (HashMap<String, String> row : db.findBySql("Select inTime,outTime,diffSecond from AppStartInfo order by _id desc limit 20")) {
				JSONObject o = new JSONObject();
				o.put("inTime", db.getFieldValue(row, "inTime"));
				o.put("outTime", db.getFieldValue(row, "outTime"));
				o.put("diffSecond", db.getFieldValue(row, "diffSecond"));
				data.put(o);
			}
		} catch (Exception e) {
			// If a failure happens partway through, the rows already added are still returned.
			Lg.error(e);
		}
		return data.toString();
	}

	/** 最近浏览的商品 */
	public String getGoodsTractData() {
		try {
			return GoodsInfoDao.getInstance(context).getListData(1, 20).toString();
		} catch (Exception e) {
			Lg.error(e);
			// A failure returns an empty string rather than an empty JSON array.
			return "";
		}
	}
}
