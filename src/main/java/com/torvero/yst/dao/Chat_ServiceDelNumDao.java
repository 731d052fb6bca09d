/*
 * Asks the server to run the serviceDelNum action for one operator. exec strips "op" from opID and
 * posts it with the robot company id read from saved XML settings, and postData(callback) hands
 * off to the base class's loadData.
 */
package com.torvero.yst.dao;

import com.torvero.yst.api.Const;
import android.content.Context;

import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

public class Chat_ServiceDelNumDao extends Yst_BaseDao {
    public String opID;
    private Context mContext;

    public Chat_ServiceDelNumDao(Context context) {
        super(context, null, null);
        this.mContext = context;
    }

    @Override
    public void exec() {
        // opID must be set before exec, or this throws. replace removes every "op", so "op12"
        // becomes "12".
        String opIdNumber = opID.replace("op", "");    // 把op去掉
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "serviceDelNum");
        param.put("clientType", "tadmin");
        param.put("getList", "get");
        // Uses the stored robot_comId, falling back to the literal default, rather than
        // Const.comId.
        String robot_comId = XmlUtils.getFromXml(mContext, "robot_comId", "10003");
        param.put("comId", robot_comId);
        param.put("opID", opIdNumber);
        postData(param, Const.server + "/mobileapi.php");
    }

    // 公用
    public void postData(IDaoCallback callback) {
        loadData(callback);
    }
}
