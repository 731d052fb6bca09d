/*
 * Logs foreground periods in AppStartInfo. onInitStart and onResume append a row holding the start
 * second and diffSecond 0. onPause closes only the newest row, and only if its outTime is still
 * null.
 */
package com.torvero.yst.dao.sys;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.DateUtils;

import java.util.Date;

/**
 * app前台运行的时段（AppStartInfo表）：启动、回到前台时开始一段，onPause时结束
 */
public class AppStartInfoDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "AppStartInfo";
	private static AppStartInfoDao instance;

	private AppStartInfoDao(Context context) {
		super(context, TABLE_NAME, "inTime,diffSecond,modifyDate");
	}

	public static synchronized AppStartInfoDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppStartInfoDao(context);
		}
		return instance;
	}

	@Override
	public void exec() {
	}

	public void onInitStart() {
		insert(new Object[] { System.currentTimeMillis() / 1000, 0, DateUtils.formatDateTime(new Date()) });
	}

	public void onResume() {
		onInitStart();
	}

	public void onPause() {
		long now = System.currentTimeMillis() / 1000;
		// A second onPause with no resume in between matches no row, because the newest row
		// already has an outTime. diffSecond becomes now minus inTime, in seconds.
		execSQL("Update " + TABLE_NAME + " set outTime=?, diffSecond=?-inTime, modifyDate=? Where _id=(Select max(_id) from "
				+ TABLE_NAME + ") and outTime is null", new Object[] { now, now, DateUtils.formatDateTime(new Date()) });
	}
}
