/*
 * Keeps one shared DBManager bound to a SQLiteOpenHelper and hands out databases opened through
 * it. initializeInstance must run first, since getInstance throws until it has. Its first call
 * stores the helper, opens and closes the database once, and then applies pending table statements
 * through DbTablesCreate.createNewSql. Opening and closing hold the "db" key of a static KeyedLock
 * and log failures instead of throwing.
 */
package com.torvero.yst.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvero.yst.utils.KeyedLock;
import com.torvero.yst.utils.Lg;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DBManager 管理类 单例
 * <p>用于管理SQLiteOpenHelper，提供open和close SQLiteDatabase</p>
 * @see com.torvero.yst.db.DbTablesCreate 	用于创建表
 * @see com.torvero.yst.db.Yst_InitAllTables 	用于储存表和增加或更新的sql内容
 */
public class DBManager {

	private static final KeyedLock<String> mLock = new KeyedLock<String>();
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private static DBManager instance;
	private static SQLiteOpenHelper mDatabaseHelper;

	public static synchronized DBManager getInstance() {
		if(instance == null) {
			throw new IllegalStateException(DBManager.class.getSimpleName() +
					" is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if(instance == null) {
			mLock.lock("db_init");
			try {
				// Assigned before createNewSql runs, because that path reaches getInstance through
				// Yst_DbUtil. If a later step throws, the instance stays set and later calls skip
				// initialization.
				instance = new DBManager();
				mDatabaseHelper = helper ;
				SQLiteDatabase db = instance.openDatabase();
				instance.closeDatabase(db);
				
				DbTablesCreate obj=new DbTablesCreate();
				obj.createNewSql();
			} catch (Exception e) {
				Lg.error("initializeInstance(SQLiteOpenHelper..."+e);
			} finally{
				mLock.unlock("db_init");
			}
		}
	}

	/**
	 * 关闭
	 */
	public synchronized void closeDatabase(SQLiteDatabase database) {
		if(database!=null){
			mLock.lock("db");
			try {
				database.close();
			} catch (Exception e) {
				Lg.error("openDatabase error:"+e);
			} finally{
				mLock.unlock("db");
			}
		}
	}

	/**
	 * 打开 SQLiteDatabase，统一通过SQLiteOpenHelper打开
	 */
	public synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		mLock.lock("db");

		try {
			// Stays null if this throws, so callers can get null back.
			database = mDatabaseHelper.getReadableDatabase();
		} catch (Exception e) {
			Lg.error("openDatabase error:"+e);
		}finally{
			mLock.unlock("db");			
		}
		
		return database;		
	}
}
