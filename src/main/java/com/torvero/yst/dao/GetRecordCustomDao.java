/*
 * Sends a putRecordCustom action for a record identified by rid and rt, tagged with the current
 * user as operator. postData stores the two values and starts the load, and exec reads them into
 * the request sent through the base class's one-argument postData; response parsing is not
 * overridden.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

public class GetRecordCustomDao extends Yst_BaseDao {
	public static GetRecordCustomDao mGetRecordCustomDao;
	private String rt;
	private String rid;
	
	/**
	 * Shared instance created on first use, without a lock.
	 */
	public static GetRecordCustomDao getIntance(Context context) {
		if(mGetRecordCustomDao == null){
			mGetRecordCustomDao = new GetRecordCustomDao(context);
		}
		return mGetRecordCustomDao;
	}

	public GetRecordCustomDao(Context context) {
		super(context,null,null);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", "putRecordCustom");
		param.put("viIden", Const.vilden);
		param.put("comId", Const.comId);
		param.put("actionTime", (System.currentTimeMillis()/1000) + "");
		param.put("rt", rt);
		param.put("rid", rid);
		param.put("opId", getUserNo());
		
		postData(param);
	}

	public void postData(String rid, String rt, IDaoCallback c) {
		this.rid = rid;
		this.rt = rt;
		loadData(c);
	}
}
