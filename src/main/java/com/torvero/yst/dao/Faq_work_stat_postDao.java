/*
 * Sends a star rating for a work item to the server and logs the response description. postData
 * stores the item id and rating before calling loadData, and exec builds the request from them. No
 * local table is used, so the base class is given null table and field names.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_stat_postDao extends Yst_BaseDao {

	private static Faq_work_stat_postDao instance;
	private String wid;
	private String star;

	public static Faq_work_stat_postDao getInstance(Context context) {
		if (instance == null) {
			synchronized (Faq_work_stat_postDao.class) {
				if (instance == null) {
					instance = new Faq_work_stat_postDao(context);
				}
			}
		}
		return instance;
	}

	public Faq_work_stat_postDao(Context context) {
		super(context, null, null);
	}

	@Override
	public void exec() {
		Map<String, String> param = new HashMap<String, String>();
		// Concatenation turns a null wid into the text "null", while star is passed as it is.
		param.put("wid", "" + wid);
		param.put("star", star);
		postData(param, Const.server + "/app/index.php/Works/add_star_works");
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		if (isEmpty(data)) {
			return;
		}
		JSONObject json = new JSONObject(data);
		String desc = json.opt("desc") + "";
		debug("desc=" + desc);
	}

	public void postData(String wid, String star, IDaoCallback c) {
		this.wid = wid;
		this.star = star;
		loadData(c);
	}

}
