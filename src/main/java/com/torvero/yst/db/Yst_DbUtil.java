/*
 * Wraps SQLite access behind a lazily created singleton. Each query method opens a database
 * through DBManager, runs one raw query or statement, and closes the cursor and the database in a
 * finally block. The synchronized methods share the instance monitor, so calls through them run
 * one at a time. Query methods log errors and fall back to null, an empty list, 0 or false, while
 * the execSQL methods let exceptions reach the caller after the transaction ends. The remaining
 * helpers read cursor columns by name or index, returning defaults instead of throwing.
 */
package com.torvero.yst.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvero.yst.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Yst_DbUtil{
	private static Yst_DbUtil instance = null;
	
	
	private Yst_DbUtil(){
		
	}
	
	public static synchronized Yst_DbUtil getInstance() {
		if(instance == null) {
			synchronized(Yst_DbUtil.class){
				if(instance == null){
					instance = new Yst_DbUtil();
				}
			}
		}
		return instance;
	}
	
	
	public synchronized SQLiteDatabase getDB() {
	    return DBManager.getInstance().openDatabase();
	}
	
	public synchronized void close(SQLiteDatabase db) {
		DBManager.getInstance().closeDatabase(db);
		
	}
	
	public synchronized Object getValue(String sql){		
		return getValue(sql,null);
	}
	
	/**
	 * Returns the first column of the first row as a string. It returns "" when that value is
	 * NULL, and null when there are no rows, the cursor is null or the query throws.
	 */
	public synchronized Object getValue(String sql,String[] params){
	    SQLiteDatabase sqLiteDatabase=null;
		Cursor mCursor=null;
		try {
			sqLiteDatabase = getDB();
			
			mCursor= sqLiteDatabase.rawQuery(sql,params);
			
			if(mCursor==null) return null;
			String str=null;
			if(mCursor.getCount()>0){
				mCursor.moveToFirst();
				if(mCursor.isAfterLast()==false){
					str=getString(mCursor, 0);
				}
			}else{
				return null;
			}
			
			if(str==null) str="";
			debug("getValue()="+str);
			return str;
		} catch (Exception e) {
			error("_"+sql+","+e.getMessage());
			error(e);
		} finally{
			try{
				if(mCursor!=null) mCursor.close();
				close(sqLiteDatabase);
			}catch(Exception e){e.printStackTrace();}
		}
		return null;
	}
	
	/**
	 * 返回 左边项 为字段名的  List
	 * @param sql
	 * @return
	 */
	public synchronized ArrayList<HashMap<String, String>> findBySql(String sql) {
       return querySqlToList(sql,null); 		
	}
	
	/**
	 * Builds one map per row, keyed by column name, so duplicate column names keep only the last
	 * value. It returns an empty list for no rows, a null cursor or an error.
	 */
	public synchronized ArrayList<HashMap<String, String>> querySqlToList(String sql,String[] params) {
		debug("  querySqlToList>>>"+sql);
		ArrayList<HashMap<String, String>> datalist=new ArrayList<HashMap<String, String>>();
		SQLiteDatabase sqLiteDatabase=null;
		Cursor mCursor=null;
		try {
			sqLiteDatabase = getDB();
			
			mCursor= sqLiteDatabase.rawQuery(sql,params);
			
			if(mCursor==null) {
				return datalist;
			}
			
			// On an empty cursor isAfterLast is already true, so the loop adds nothing.
			mCursor.moveToFirst();
			while (mCursor.isAfterLast() == false) {
				HashMap<String, String> map = new HashMap<String, String>();
				for(int i=0;i<mCursor.getColumnCount();i++){
				    map.put(mCursor.getColumnName(i), mCursor.getString(i));
				}
				datalist.add(map);
				mCursor.moveToNext();
			}
			
		} catch (Exception e) {
			error("_"+sql+","+e.getMessage());
			error(e);
		} finally{
			try{
				if(mCursor!=null) mCursor.close();
				close(sqLiteDatabase);
			}catch(Exception e){e.printStackTrace();}
		}
		return datalist;
	}
	
	

	/**
	 * Matches the key ignoring case. It returns "" when no key matches or the matching value is
	 * null, and returns null only for a null map or field name.
	 */
	public String getFieldValue(HashMap<String, String> map,String fieldName){
		if(map==null) return null;
		if(fieldName==null) return null;
		
		String str="";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if(entry.getKey()==null) continue;
			if(entry.getKey().toString().equalsIgnoreCase(fieldName)){
				Object value=entry.getValue();
				if(value!=null) str=value.toString();
				break;
			}
		}
		return str;
	}
	
	
	/**
	 * Parses the first column of the first row. A NULL or missing result gives 0, while
	 * non-integer text such as "2.5" throws NumberFormatException.
	 */
	public synchronized int getCount(String sql) {
		Object val = getValue(sql);
		if(val!=null && !"".equals(val.toString())) {
			return Integer.parseInt(val.toString());
		}
		return 0;
	}
	
	public synchronized int getCount(String sql,String[] params) {
		Object val = getValue(sql,params);
		if(val!=null && !"".equals(val.toString())) {
			return Integer.parseInt(val.toString());
		}
		return 0;
	}
	
	
	public synchronized boolean exists(String sql) {	
		return exists(sql,null);		
	}
	
	/**
	 * True when the query returns at least one row; false on a null cursor or any error.
	 */
	public synchronized boolean exists(String sql,String[] params) {
		SQLiteDatabase sqLiteDatabase=null;
		Cursor mCursor=null;
		boolean exists = false;
		
		try {
			sqLiteDatabase = getDB();
			
			mCursor = sqLiteDatabase.rawQuery(sql,params);
			if(mCursor==null) {
				debug("not exists()="+exists);
				return exists;
			}
			
			exists = mCursor.getCount()>0;
			debug("__count="+mCursor.getCount());
			
		} catch (Exception e) {
			error("_"+sql+","+e.getMessage());
			error(e);
			return false;
		} finally {			
			try{
				if(mCursor!=null) mCursor.close();
				close(sqLiteDatabase);	
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
		}
		debug("exists()="+exists);
		return exists;
	}
	
	/**
	 * Runs in a transaction. If execSQL throws, setTransactionSuccessful is skipped, so
	 * endTransaction rolls back, the database is closed and the exception reaches the caller.
	 */
	public synchronized void execSQL(String sql) {		
		SQLiteDatabase sqLiteDatabase=null;
		
		
		sqLiteDatabase = getDB();
		
		sqLiteDatabase.beginTransaction();
		
		try{
			debug("   >>>"+sql);
			sqLiteDatabase.execSQL(sql);	
			sqLiteDatabase.setTransactionSuccessful();
		}finally{
			sqLiteDatabase.endTransaction();
			close(sqLiteDatabase);
			
		}
		
	}
	
	public synchronized void execSQL(String sql,Object[] params) {		
		SQLiteDatabase sqLiteDatabase=null;
		
		sqLiteDatabase = getDB();
		
		sqLiteDatabase.beginTransaction();
		
		try{
			// Statements starting with update, insert or delete, in any letter case, are logged at
			// info level; all others at debug.
			if(sql!=null && (sql.toLowerCase().startsWith("update") || sql.toLowerCase().startsWith("insert")|| sql.toLowerCase().startsWith("delete"))){
				info("   >>>"+sql);
			}else{
				debug("   >>>"+sql);
			}			
			sqLiteDatabase.execSQL(sql,params);	
			sqLiteDatabase.setTransactionSuccessful();
			
			// Logged only after success; parameters {1, "a"} give ", 1, a".
			if(params!=null){
				StringBuilder info=new StringBuilder();			
				for (Object obj : params) {
					info.append(", "+obj);
				}
				debug("      "+info);
			}
			
		}finally{
			sqLiteDatabase.endTransaction();
			close(sqLiteDatabase);
		}
	}
	
	/**
	 * True for null or for text that is only whitespace.
	 */
	public boolean isEmpty(String val){
		return val==null || "".equals(val.trim());
	}
	

	/**
	 * Returns 0 for a null cursor or for a column name the cursor lacks, logging the latter.
	 */
	public int getInt(Cursor cursor,String face){
		if(cursor==null) return 0;
		
		int index=cursor.getColumnIndex(face);
		if(index<0){
			error(face+": columnIndex < 0 error!");
			return 0;
		}
		return cursor.getInt(index);
	}
	public int getInt(Cursor cursor,int columnIndex){
		if(cursor==null) return 0;
		String error ="";
		// Only indexes from 0 to getColumnCount() - 1 are read; any other index logs an error and
		// returns 0.
		if(columnIndex<0){
			error="columnIndex < 0 error!";
		}else if(columnIndex<cursor.getColumnCount()){
			return cursor.getInt(columnIndex);
		}else error="columnIndex cannot more than result.getColumnCount()!";
		
		error(error);
		return 0;
	}
	
	public String getString(Cursor cursor, String face) {
		if(cursor==null) return "";		
		
		int index=cursor.getColumnIndex(face);
		
		if(index<0){
			error(face+" not exists!");
			return "";
		}
		return cursor.getString(index);
	}
	/**
	 * Same bounds check as getInt by index, but returns "" instead of 0.
	 */
	public String getString(Cursor cursor, int columnIndex) {
		if(cursor==null) return "";		
		String error ="";
		if(columnIndex<0){
			error="columnIndex < 0 error!";
		}else if(columnIndex<cursor.getColumnCount()){
			return cursor.getString(columnIndex);
		}else error="columnIndex cannot more than result.getColumnCount()!";
		
		error(error);
		return "";
	}
	
	
	/**
	 * Appends a comma after every element, so {"a", "b"} gives "a,b,"; null or empty input gives
	 * "".
	 */
	public String getStr(String[] strs){
		if(strs==null || strs.length==0) return "";
		StringBuilder str=new StringBuilder();
		for(int i=0;i<strs.length;i++){
			str.append(strs[i]);
			str.append(",");
		}
		return str.toString();
	}
	
	
	/**
	 * Returns 0 for a null cursor or an unknown column name.
	 */
	public double getDouble(Cursor cursor,String face){
		if(cursor==null) return 0;
		
		int index=cursor.getColumnIndex(face);
		if(index<0){
			error(face+": columnIndex < 0 error!");
			return 0;
		}
		return cursor.getDouble(index);
	}
	public double getDouble(Cursor cursor,int columnIndex){
		if(cursor==null) return 0;
		String error ="";
		if(columnIndex<0){
			error="columnIndex < 0 error!";
		}else if(columnIndex<cursor.getColumnCount()){
			return cursor.getDouble(columnIndex);
		}else error="columnIndex cannot more than result.getColumnCount()!";
		
		error(error);
		return 0;
	}
	
	
	private void error(String msg){
		Lg.error(msg);
	}
	private void error(Exception e){
		Lg.error(e);
	}
	private void info(String msg){
		Lg.info(msg);
	}
	private void debug(String msg){
		Lg.debug(msg);
	}
	
}
