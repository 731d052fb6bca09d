/*
 * Opens the SDK's SQLite database as a process-wide singleton built on the application context, so
 * holding it does not keep an activity alive.
 */
package com.torvero.yst.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sdk的数据库；表由DbTablesCreate按Yst_InitAllTables的版本建立和升级
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "yst_ichat.db";
	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized DBHelper getHelper(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	/**
	 * Runs only when the database file does not exist yet, and builds the tables through
	 * DbTablesCreate.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		new DbTablesCreate().createAllTable(db);
	}

	/**
	 * The version passed to the super constructor is fixed at 1, so no upgrade path is triggered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
