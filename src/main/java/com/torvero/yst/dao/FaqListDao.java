/*
 * Downloads the FAQ list and rebuilds two local tables from it: category titles go to
 * Faq_TitleDao, and each category's questions go to Faq_DtlDao. analyseData pulls the "class"
 * array out of the reply. analyse_class then clears both tables and inserts each category, and
 * analyse_content_list inserts that category's items under its title.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqListDao extends Yst_BaseDao {

    Faq_TitleDao dao_title;
    Faq_DtlDao dao_dtl;

    public FaqListDao(Context context) {
        super(context, null, null);

        dao_title = new Faq_TitleDao(context);
        dao_dtl = new Faq_DtlDao(context);
    }

    /**
     * Both tables are emptied before any row is inserted, so a parse error part-way leaves only
     * the categories handled so far; the exception reaches analyseData's catch.
     */
    private void analyse_class(String jsonClass) throws JSONException {
        JSONArray array_class = new JSONArray(jsonClass);

        debug("_______class_______");

        dao_title.delete();
        dao_dtl.delete();

        for (int i = 0, n = array_class.length(); i < n; i++) {
            // A non-object element throws ClassCastException, which analyseData's catch also
            // takes.
            JSONObject j_class = (JSONObject) array_class.get(i);

            String title = j_class.opt("title") + "";
            String content = j_class.opt("content") + "";

            debug("");
            debug(">>>>>>>>>title=" + title);

            dao_title.insert(title);

            // A category whose content is missing or very short, such as "null" or "[]", keeps its
            // title row but gets no detail rows.
            if (content == null || content.length() <= 10) {
                continue;
            }

            analyse_content_list(title, content);
        }
    }

    private void analyse_content_list(String title, String jsonContent) throws JSONException {
        JSONArray array = new JSONArray(jsonContent);

        debug("_______content_______");

        for (int i = 0, n = array.length(); i < n; i++) {
            JSONObject j = (JSONObject) array.get(i);
            String id = j.opt("id") + "";
            String t = j.opt("title") + "";
            String classid = j.opt("classid") + "";
            String content = j.opt("content") + "";

            debug("id=" + id + "," + t + "," + classid + "," + content);
            // Each detail row stores its category's title as the first value, ahead of the item's
            // own fields.
            dao_dtl.insert(title, id, t, content, classid);
        }
    }

    // ================================数据处理 START(子类需要实现)================================
    @Override
    protected void analyseData(String responseString) throws JSONException {
        JSONObject j = new JSONObject(responseString);
        String class_ = j.opt("class") + "";
        debug("class=" + class_);

        String id = j.opt("id") + "";
        debug("id=" + id);

        // A missing or near-empty class value such as "null" returns before the tables are
        // cleared, so the FAQ stored earlier stays.
        if (class_ == null || class_.length() <= 10) {
            return;
        }

        try {
            // 解析class
            analyse_class(class_);
        } catch (Exception e) {
            error(e);
        }
    }
    // ================================数据处理 END(子类重写)================================

    // ================================网络操作 START(子类需要调用)================================
    @Override
    public void exec() {
        Map<String, String> param = new HashMap<String, String>();

        param.put("action", "faqList");// 接口标识
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);// 公司ID
        param.put("guestId", getUserNo());
        param.put("actionTime", (System.currentTimeMillis() / 1000) + "");// 操作时间，时间戳

        // Uses the one-argument postData, with no endpoint URL given here.
        postData(param);
    }

}
