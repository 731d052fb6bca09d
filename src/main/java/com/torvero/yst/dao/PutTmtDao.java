/*
 * Uploads track, map or total content as a putTMT action. postData maps the TmtType to its text
 * name and stores it with the content before calling loadData. exec only builds and posts the
 * request when hasReg() is true.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

public class PutTmtDao extends Yst_BaseDao {
	public static enum TmtType {
		track, map, total
	};
	public static PutTmtDao mPutTmtDao;
	private String tableType;
	private String content;

	public static PutTmtDao getIntance(Context context) {
		if (mPutTmtDao == null) {
			mPutTmtDao = new PutTmtDao(context);
		}
		return mPutTmtDao;
	}

	public PutTmtDao(Context context) {
		super(context,null,null);
	}

	@Override
	public void exec() {
		// Without registration nothing is posted, and the call returns without any request.
		if (!hasReg()) {
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", "putTMT");
		param.put("viIden", Const.vilden);
		param.put("comId", Const.comId);
		param.put("guestId", getUserNo());
		param.put("actionTime", System.currentTimeMillis() / 1000 + "");
		param.put("tableType", tableType);// track map total
		param.put("content", content);

		postData(param);
	}

	public void postData(TmtType type, String content,
			IDaoCallback callback) {
		
		// Any value other than track or map, including null, is sent as total.
		tableType = type == TmtType.track ? "track" : type == TmtType.map ? "map" : "total";

		this.content = content;
		loadData(callback);
	}
}
