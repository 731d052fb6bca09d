/*
 * Submits a new work order to the Works/add_works endpoint. Callers go through postData, which
 * stores title, content, aid, phone and email in the instance fields and then calls loadData; exec
 * reads those fields back to build the request. Because getInstance shares one instance, the
 * fields hold whichever postData call stored them last.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_addDao extends Yst_BaseDao {
    private String title, content, aid, phone, email;
    private static Faq_work_addDao instance;

    public Faq_work_addDao(Context context) {
        super(context, null, null);
    }

    public static Faq_work_addDao getInstance(Context context) {
        if (instance == null) {
            synchronized (Faq_work_addDao.class) {
                if (instance == null) {
                    instance = new Faq_work_addDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void analyseData(String responseString) throws JSONException {
        if (isEmpty(responseString)) {
            return;
        }
        JSONObject json = new JSONObject(responseString);
        // Only desc is read, and only to log it; an empty reply returns before parsing.
        String desc = json.opt("desc") + "";
        debug("desc=" + desc);
    }

    @Override
    public void exec() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("promoterID", getUserNo());
        param.put("comID", Const.comId);
        // Milliseconds, and the request source is fixed to "app".
        param.put("actionTime", System.currentTimeMillis() + "");
        param.put("title", title);
        param.put("content", content);
        param.put("aid", aid);
        param.put("fromWhere", "app");
        param.put("phone", phone);
        param.put("email", email);
        postData(param, Const.server + "/yst2/index.php/Works/add_works");
    }

    public void postData(String title, String content, String aid, String phone, String email, IDaoCallback callback) {
        this.title = title;
        this.content = content;
        this.aid = aid;
        this.phone = phone;
        this.email = email;
        loadData(callback);
    }
}
