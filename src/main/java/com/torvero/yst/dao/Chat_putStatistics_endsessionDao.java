/*
 * Closes a putStatistics record. The caller sets m_id, m_end_mode and m_evaluate, exec posts them
 * with the visitor and company ids, and the reply is only logged.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import java.util.HashMap;
import java.util.Map;

public class Chat_putStatistics_endsessionDao extends Yst_BaseDao{
    /**
     * m_id names the existing record on the server; unlike the start request, no opID, v_id or
     * time is sent.
     */
    public String m_id, m_end_mode, m_evaluate;

    public Chat_putStatistics_endsessionDao(Context context) {
        super(context, null, null);
    }

    // ================================数据处理 START(子类需要实现)================================
    @Override
    protected void analyseData(String responseString) {
        // Logged at error level whatever the reply says; nothing is parsed.
        Lg.error("end:"+responseString);
    }
    // ================================数据处理 END(子类重写)================================

    // ================================网络操作 START(子类需要调用)================================
    @Override
    public void exec() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "putStatistics");
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);
        param.put("id", m_id);
        param.put("end_mode", m_end_mode);
        param.put("evaluate", m_evaluate);
        postData(param, Const.server + "/mobileapi.php");
    }

    public void postData(IDaoCallback callback) {
        loadData(callback);
    }
}
