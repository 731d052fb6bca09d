/*
 * Requests performance data for a record from the server through the base class's one-argument
 * postData. postData stores the id and record type and starts the load; exec copies them into the
 * request with the current time in seconds. Response parsing is not overridden.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

public class GetPerformanceDao extends Yst_BaseDao {
	public static GetPerformanceDao mGetPerformanceDao;
	private String recordType;
	private String id;
	
	/**
	 * Creates the shared instance on first use; unlike the DAOs above, the check is not
	 * synchronized.
	 */
	public static GetPerformanceDao getIntance(Context context) {
		if(mGetPerformanceDao == null){
			mGetPerformanceDao = new GetPerformanceDao(context);
		}
		return mGetPerformanceDao;
	}

	public GetPerformanceDao(Context context) {
		super(context,null,null);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", "getPerformance");
		param.put("viIden", Const.vilden);
		param.put("comId",  Const.comId);
		param.put("actionTime", System.currentTimeMillis()/1000 + "");
		param.put("recordType", recordType);
		param.put("id", id);
		
		postData(param);
	}

	public void postData(String id , String recordType, IDaoCallback c) {
		this.id = id;
		this.recordType = recordType;
		loadData(c);
	}
}
