/*
 * Builds SQL text for paging through one table, with an optional filter, sort column and page
 * size. The constructor normalizes the filter and sort. getSql stores the page index, counts
 * matching rows through Yst_DbUtil while pageTotal is still 0, and returns either a first-page
 * query or a query that skips the keys of earlier pages. getSqlAsc and getSqlDesc read the
 * pageIndex left by the last getSql call.
 */
package com.torvero.yst.db;

import com.torvero.yst.utils.Lg;

/**
 * 分页
 */

public class Yst_Pager {
	
	public int pageIndex = 0;
	public int pageSize = 20;
	/**
	 * Set by analyseSql; while it stays 0, each getSql call runs the count again.
	 */
	public int pageTotal = 0;
	
	String mTableName ;
	String mKey;
	public String mOrderBy;
	public String mSqlWhere ;

	
	/**
	 * @param mTableName 表名
	 * @param mKey 主键字段
	 * @param mSqlWhere 表的筛选条件
	 * @param mOrderBy 排序字段
	 * @param pageSize 每页大小
	 */
	public Yst_Pager(String mTableName, String mKey,
			String mSqlWhere, String mOrderBy,int pageSize) {
		super();
		this.mTableName = mTableName;
		this.mKey = mKey;
		if(isEmpty(mOrderBy)){
			this.mOrderBy = mKey; // 排序字段，默认为key
		}else{
			this.mOrderBy = mOrderBy;
		}
		// A filter such as "x=1" becomes " and x=1", so it can follow "Where 1=1" in every query.
		if(mSqlWhere == null || mSqlWhere.length() == 0){
			mSqlWhere = "";
		}else if(mSqlWhere.toLowerCase().startsWith("and")){
			mSqlWhere = mSqlWhere;
		}else{
			mSqlWhere = " and " + mSqlWhere;
		}
		this.mSqlWhere = mSqlWhere;
		this.pageSize = pageSize;
		// Only logs missing values; construction still completes.
		checkNull();
	}
	
	private void analyseSql(){
		String pageSql = String.format("Select count(1) from %s Where 1=1 %s Order by %s", mTableName,mSqlWhere,mOrderBy); 
		pageTotal = Yst_DbUtil.getInstance().getCount(pageSql);
	}
	
	private void checkNull(){ 
		if ( isEmpty(mTableName) || isEmpty(mKey) || isEmpty(mOrderBy)){
	    	Lg.error("_________________tableName,key,sqlWhere cannot null!");
	    }
	}
	
	private String getSqlFirst(){
		String pageSql = String.format("Select * from %s Where 1=1 %s Order by %s limit %s", mTableName,mSqlWhere,mOrderBy,pageSize); 
		return pageSql;
	}
	
	private String getSqlMuti(){
		// Commas and semicolons both split mKey, so a composite key "a,b" adds the conditions
		// [t0].[a]=[t2].[a] and [t0].[b]=[t2].[b].
		String[] keys = mKey.replace(",", ";").split(";");
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			sb.append(" And [t0].[" + key + "] = [t2].[" + key + "]");
		}
		
		// With pageIndex 3 and pageSize 20, the inner query takes the first 40 keys. The outer
		// query drops those rows and returns the next 20.
		String comfig = " SELECT * FROM " + mTableName
				+ " AS [t0]  WHERE 1=1 "+ mSqlWhere
				+ " And NOT (EXISTS("
				+ "  SELECT NULL AS [EMPTY]" + "         FROM ( SELECT " + mKey + " FROM "
				+ mTableName + " AS [t1]" +
						"                Where 1=1 "+ mSqlWhere + " order by " + mOrderBy +
						" LIMIT " + (pageIndex - 1) * pageSize +")"
				+ " AS [t2]        WHERE 1=1 "+ mSqlWhere + sb.toString()
				+ " ))  "
				+ "order by " + mOrderBy
				+ " LIMIT " + ( pageSize); 
		return comfig;
	}
	
	private boolean isEmpty(String str){
		// The literal text "null" also counts as empty.
		if(str == null || str.length()==0 || "null".equals(str)){
			return true;
		}else{
			return false;
		}
		
	}
	
	/** pageIndex 为 0 或 1 时都是第一页.
	 * @return
	 */
	public String getSql(int pageIndex){
		this.pageIndex = pageIndex;
		if(pageTotal == 0){
			analyseSql();
		}
		if(pageIndex ==0 || pageIndex ==1 ){
			return getSqlFirst();
		}else{
			return getSqlMuti();
		}
	}
	
	public String getSqlAsc(){
		if(pageIndex == 0){
			return getSqlFirst();
		}
		// With pageIndex 2 and pageSize 20, this takes the largest key among the first 40 rows and
		// returns the 20 rows after it, so index 1 already skips one page.
		String sql = String.format("Select * from %s  Where %s > (select max(%s) from ( Select %s from %s Where 1=1 %s order by %s  LIMIT %s) as tblTmp)   " +
				"and 1=1 %s order by %s LIMIT %s", mTableName,  mKey,  mKey,  mKey,  mTableName,  mSqlWhere, mOrderBy,
				pageIndex * pageSize, mSqlWhere,mOrderBy,pageSize);
		return sql;
	}
	
	public String getSqlDesc(){
		if(pageIndex == 0){
			return getSqlFirst();
		}
		String sql = String.format("Select * from %s  Where %s < (select min(%s) from ( Select %s from %s Where 1=1 %s order by %s  LIMIT %s) as tblTmp)   " +
				"and 1=1 %s order by %s LIMIT %s", mTableName,  mKey,  mKey,  mKey,  mTableName,  mSqlWhere, mOrderBy,
				pageIndex * pageSize, mSqlWhere,mOrderBy,pageSize);
		return sql; 
	}

}
