/*
 * Sends a kcxpLogin request carrying customer account fields that the caller assigns to the public
 * fields before exec runs. The server's reply is ignored because analyseData is empty, and
 * postData(callback) only hands off to the base class's loadData.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Chat_ZPFLoginDao extends Yst_BaseDao{

    /**
     * Filled in by the caller before exec; any field left unset goes into the parameter map as
     * null.
     */
    public String
            guestid,
            custid, custprop, market, secuid, name, fundid, custname, orgid,
            singleflag,checkpwdflag, lastlogindate,lastlogintime,lastloginip,
            lastloginmac;

    public Chat_ZPFLoginDao(Context context) {
        super(context, null, null);
    }

    // ================================数据处理 START(子类需要实现)================================
    @Override
    protected void analyseData(String responseString) {
    }
    // ================================数据处理 END(子类重写)================================

    // ================================网络操作 START(子类需要调用)================================
    @Override
    public void exec() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "kcxpLogin");
        // The guest id sent is taken from getUserNo(), not from the guestid field.
        param.put("guestid",getUserNo());
        param.put("custid", custid);
        param.put("custprop", custprop);
        param.put("market", market);
        param.put("secuid", secuid);
        param.put("name", name);
        param.put("fundid", fundid);
        param.put("custname", custname);
        param.put("orgid", orgid);
        param.put("singleflag", singleflag);
        param.put("checkpwdflag", checkpwdflag);
        param.put("lastlogindate", lastlogindate);
        param.put("lastlogintime", lastlogintime);
        param.put("lastloginip", lastloginip);
        param.put("lastloginmac", lastloginmac);
        postData(param, Const.server + "/mobileapi.php");
    }

    public void postData(IDaoCallback callback) {
        loadData(callback);
    }
}
