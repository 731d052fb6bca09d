/*
 * Applies the SQL statements from Yst_InitAllTables, keyed by version number, and records the last
 * key seen in sysVersion. createAllTable runs every statement directly on a given database.
 * createNewSql runs, through Yst_DbUtil, only the statements whose key exceeds the highest
 * versionNo already stored. Failed statements are logged and skipped, so later statements still
 * run.
 */
package com.torvero.yst.db;

import android.database.sqlite.SQLiteDatabase;

import com.torvero.yst.utils.Lg;

import java.util.Map;

/**
 * 设置更新对应表或字段
 * <p>执行创建新表和已创建表的字段更新的语句，并记录版本号。</p>
 */
public class DbTablesCreate {
	
	Yst_DbUtil dbutil=Yst_DbUtil.getInstance();
	
	public void createAllTable(SQLiteDatabase dbHelper){
		debug("____1. begin create all table_________");
		int maxVersionNo = 0;

		for (Map.Entry<Integer, String> entry : Yst_InitAllTables.getTables().entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();

			if(key==null || value==null) continue;

			// Overwritten on each entry, so the version written below is the key of the last entry
			// iterated.
			maxVersionNo = Integer.parseInt(key.toString());

			String sql = value.toString();
			try{
				debug(sql);
				dbHelper.execSQL(sql);
			}catch(Exception e){
				error(sql);
				error(e);
			}
		}
		
		
		String sqlString = "Update sysVersion set versionNo="+maxVersionNo;
		try{
			debug(sqlString);
			dbHelper.execSQL(sqlString);
		}catch(Exception e){
			error(sqlString);
			error(e);
		}
	}
	
	
	public void createNewSql(){//call when open db 
		debug("_______2. new table or feilds.________");
		int maxVersionNo = 0;

		int oldVersionNo = 0;

		try {
			Object versionMax = dbutil.getValue("Select Max(versionNo) From sysVersion");
			if (versionMax != null) {
				// An empty sysVersion yields one row holding NULL, which getValue turns into "";
				// parsing that throws, so oldVersionNo stays 0 and every statement runs.
				oldVersionNo = Integer.parseInt(versionMax.toString());
			}
		} catch (Exception e) {
			error(e);
		}

		for (Map.Entry<Integer, String> entry : Yst_InitAllTables.getTables().entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			if(key==null || value==null) continue;
			maxVersionNo = Integer.parseInt(key.toString());

			// Example: with stored version 3 and keys iterated 1 to 5, statements 4 and 5 run and
			// then 5 is written.
			if(maxVersionNo>oldVersionNo){
				String sql = value.toString();
				try{
					debug("____new: "+sql);
					dbutil.execSQL(sql);
				}catch(Exception e){
					error(sql);
					error(e);
				}
			}
		}
		
		debug("__oldVersionNo="+oldVersionNo);
		
		doUpdateVersionNo(maxVersionNo);
	}
	
	private void doUpdateVersionNo(int versionNo){
		String sqlString = "Update sysVersion set versionNo="+versionNo;
		try{
			debug(sqlString);
			dbutil.execSQL(sqlString);
		}catch(Exception e){
			error(sqlString);
			error(e);
		}
	}
	
	private void debug(String msg){
		Lg.debug(msg);
	}
	
	private void error(String msg){
		Lg.error(msg);
		System.out.println("_________error:"+msg);
	}
	private void error(Exception e){
		Lg.error(e);
		System.out.println("_________error:"+e.toString());
	}
	
}
