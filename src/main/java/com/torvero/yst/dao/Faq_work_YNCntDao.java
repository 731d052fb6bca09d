/*
 * Keeps work-order yes and no counts in the local workYesNoCnt table. exec asks the
 * Works/get_new_message endpoint for counts since the last read time saved in XML settings, and
 * analyseData inserts the returned pair as a new row. The getters and setRead read or adjust the
 * stored values, and getInstance hands out one shared instance.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_YNCntDao extends Yst_BaseDao {
    private static Faq_work_YNCntDao instance;

    public Faq_work_YNCntDao(Context context) {
        super(context, TABLE_NAME, FIELDS);
    }

    /**
     * Double-checked locking creates the instance once; the first context passed is kept, and
     * later ones are ignored.
     */
    public static Faq_work_YNCntDao getInstance(Context context) {
        if (instance == null) {
            synchronized (Faq_work_YNCntDao.class) {
                if (instance == null) {
                    instance = new Faq_work_YNCntDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 解析返回的yes、no数量
     */
    @Override
    protected void analyseData(String responseString) throws JSONException {
        if (isEmpty(responseString)) {
            return;
        }

        JSONObject json = new JSONObject(responseString);
        String yes = json.opt("yes") + "";
        String no = json.opt("no") + "";
        debug("yes=" + yes);
        debug("no=" + no);

        // Each reply adds a row rather than replacing one, so the table can hold several pairs.
        insertData(yes, no);
    }

    public void setRead() {
        try {
            // Updates every row: a row with yes=3, no=2 becomes yes=4, no=1. Failures are only
            // logged.
            String sql = "update workYesNoCnt set yes=yes+1, no=no-1";
            execSQL(sql);
        } catch (Exception e) {
            error(e);
        }
    }

    public int getYesCnt() {
        int cnt = 0;
        List<HashMap<String, String>> list = findList();
        // Each row overwrites cnt, so the last row findList returns wins. An unparsable value
        // keeps the previous count, and an empty table gives 0.
        for (HashMap<String, String> map : list) {
            String yes = db.getFieldValue(map, "yes");
            try {
                cnt = Integer.valueOf(yes);
            } catch (Exception e) {
                Lg.error(e);
            }
        }
        return cnt;
    }

    public int getNoCnt() {
        int cnt = 0;
        List<HashMap<String, String>> list = findList();
        for (HashMap<String, String> map : list) {
            // Same last-row rule as getYesCnt.
            String no = db.getFieldValue(map, "no");
            try {
                cnt = Integer.valueOf(no);
            } catch (Exception e) {
                Lg.error(e);
            }
        }
        return cnt;
    }

    @Override
    public void exec() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("promoterID", getUserNo());
        param.put("comID", Const.comId);
        // Sends an empty string when no read time has been saved.
        param.put("time", XmlUtils.getFromXml(context, "work_last_read_time", ""));
        postData(param, Const.server + "/yst2/index.php/Works/get_new_message");
    }

    public void postData(IDaoCallback callback) {
        loadData(callback);
    }

    public void insertData(String yes, String no) {
        insertFieldValue(FIELDS, new Object[]{yes, no});
    }

    public static final String TABLE_NAME = "workYesNoCnt";
    public static final String FIELDS = "yes,no";// 字段名称
}
