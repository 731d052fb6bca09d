/*
 * Posts a faqCount vote or click for one FAQ entry and stores the returned data in ret_res. Unlike
 * the callback-based DAOs, exec calls HttpJsonUtils.post directly and parses the body itself. It
 * sends nothing while the XMPP login id is empty.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.xmpp.XmppLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_CountYesNoDao extends Yst_BaseDao {
    /**
     * tableType and qid must be set before exec; ret_res is written only when the reply carries
     * usable data.
     */
    public String tableType, qid, ret_res;

    public static String CONST_YES = "yes", CONST_NO = "no", CONST_CLICK = "click";

    public Faq_CountYesNoDao(Context context) {
        super(context, null, null);
    }

    private void analyseJson(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        String data = json.opt("data") + "";
        // Data of three characters or fewer counts as failure; ret_res keeps its earlier value and
        // the status is logged.
        if (data != null && data.length() > 3) {
            ret_res = data;
        } else {
            String res = json.opt("status") + "";
            error("执行失败,result=" + res);
        }
    }

    @Override
    public void exec() throws JSONException {
        if (isEmpty(XmppLogin.getInstance(context).getLoginId())) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "faqCount");
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);
        param.put("guestId", getUserNo());
        param.put("actionTime", (System.currentTimeMillis() / 1000) + "");
        param.put("tableType", tableType);
        param.put("c", "1");
        param.put("qid", qid);
        String url = Const.server + "/mobileapi.php";
        String body = HttpJsonUtils.post(url, param);
        debug("返回结果: " + body);
        // An empty body is logged as an error and leaves ret_res unchanged.
        if (isNotEmpty(body)) {
            analyseJson(body);
        } else {
            error("");
        }
    }

}
