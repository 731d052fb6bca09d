/*
 * Records the start of a session with one operator under the putStatistics action and keeps the
 * record id the server returns in m_id. The caller sets m_opID and m_op_name; exec then posts them
 * with the current time in seconds, and analyseData reads the reply.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Chat_putStatisticsDao extends Yst_BaseDao {
    public String
            m_opID,
            m_op_name;

    public String m_id;

    public Chat_putStatisticsDao(Context context) {
        super(context, null, null);
    }

    // ================================数据处理 START(子类需要实现)================================
    @Override
    protected void analyseData(String responseString) throws JSONException {
        JSONObject json = new JSONObject(responseString);
        // A reply without an id leaves m_id holding the text "null".
        m_id = json.opt("id") + "";
    }
    // ================================数据处理 END(子类重写)================================

    // ================================网络操作 START(子类需要调用)================================
    @Override
    public void exec() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "putStatistics");
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);
        param.put("v_id", getUserNo());
        // Rewrites the field itself, so a second exec strips again: "oopp" becomes "op" the first
        // time and "" the next. A null m_opID throws here.
        m_opID = m_opID.replace("op", "");    // 把op去掉
        param.put("opID", m_opID);
        param.put("op_name", m_op_name);
        param.put("startTime", (System.currentTimeMillis() / 1000) + "");
        param.put("source", "appa");
        postData(param, Const.server + "/mobileapi.php");
    }

    public void postData(IDaoCallback callback) {
        loadData(callback);
    }
}
