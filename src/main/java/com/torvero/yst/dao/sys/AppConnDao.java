/*
 * Records app sessions in the AppConn table. updateConn closes the newest open row and appends a
 * fresh one stamped with the latest LocalInfo location; the getters read the row count, the newest
 * id and the newest start time. Times are whole Unix seconds, and every read goes through getValue
 * of the base DAO, with an empty result mapped to an empty string or zero.
 */
package com.torvero.yst.dao.sys;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.DateUtils;

import java.util.Date;

/**
 * app的会话记录（AppConn表），定位取LocalInfo表的最后一条
 */
public class AppConnDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "AppConn";
	private static AppConnDao instance;

	public AppConnDao(Context context) {
		super(context, TABLE_NAME, "inTime,outTime,diffSecond,location,modifyDate");
	}

	public static synchronized AppConnDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnDao(context);
		}
		return instance;
	}

	@Override
	public void exec() {
	}

	/** 结束当前会话（记下离开时间和时长），并开始新的会话 */
	public void updateConn() {
		// Uses seconds rather than milliseconds so diffSecond also comes out in seconds: inTime
		// 1000 and now 1090 give diffSecond 90.
		long now = System.currentTimeMillis() / 1000;
		String modifyDate = DateUtils.formatDateTime(new Date());
		execSQL("Update " + TABLE_NAME + " set outTime=?, diffSecond=?-inTime, modifyDate=? Where _id=(Select max(_id) from "
				+ TABLE_NAME + ") and outTime is null", new Object[] { now, now, modifyDate });
		// The values line up with the column list given to the base constructor. The new row
		// starts open, with outTime null and diffSecond 0, so the next updateConn is the call that
		// closes it.
		insert(new Object[] { now, null, 0, getLastLocation(), modifyDate });
	}

	/** 最后的定位：lat,lng,地址 */
	public String getLastLocation() {
		String lat = getValue("Select lat from LocalInfo order by _id desc limit 1");
		if (isEmpty(lat)) {
			return "";
		}
		return lat + "," + getValue("Select lng from LocalInfo order by _id desc limit 1") + ","
				+ getValue("Select addr from LocalInfo order by _id desc limit 1");
	}

	/** 上次会话的开始时间（秒） */
	public long getLastViTime() {
		String v = getValue("Select inTime from " + TABLE_NAME + " order by _id desc limit 1");
		return isEmpty(v) ? 0 : Long.parseLong(v);
	}

	public int getCount() {
		String v = getValue("Select count(1) from " + TABLE_NAME);
		return isEmpty(v) ? 0 : Integer.parseInt(v);
	}

	public int getMaxId() {
		String v = getValue("Select max(_id) from " + TABLE_NAME);
		return isEmpty(v) ? 0 : Integer.parseInt(v);
	}
}
