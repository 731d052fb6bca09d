/*
 * Reads and writes FAQ detail rows in the local helpDtl table through the inherited findList and
 * insertFieldValue helpers. insert stores the five FIELDS columns in their listed order. getData
 * returns the rows for one pid sorted by id, and searchTitle returns the rows whose title or
 * content contains a keyword. Both queries are built as SQL text, with quotes doubled by
 * escapeSql, and each row becomes a FaqDtlBean without its pid. exec does nothing here.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.beans.FaqDtlBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Faq_DtlDao extends Yst_BaseDao {

    public static final String TABLE_NAME = "helpDtl";
    public static final String FIELDS = "pid,id,title,content,classid";

    public Faq_DtlDao(Context context) {
        super(context, TABLE_NAME, FIELDS);
    }

    @Override
    public void exec() {
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling quotes stops a value like O'Neil from ending the literal early, since it
        // becomes O''Neil. A null value comes back as null and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    // 公用
    public List<FaqDtlBean> getData(String pid) {

        List<FaqDtlBean> list = new ArrayList<FaqDtlBean>();

        List<HashMap<String, String>> data = findList("Select * from " + TABLE_NAME + " Where pid='" + escapeSql(pid) + "' order by id");

        for (HashMap<String, String> map : data) {
            String id = db.getFieldValue(map, "id");
            String title = db.getFieldValue(map, "title");
            String content = db.getFieldValue(map, "content");
            String classid = db.getFieldValue(map, "classid");

            FaqDtlBean bean = new FaqDtlBean(id, title, content, classid);

            list.add(bean);
        }

        return list;
    }

    public void insert(String pid, String id, String title, String content, String classid) {
        // The array order must match FIELDS: pid, id, title, content, classid.
        insertFieldValue(FIELDS, new Object[]{pid, id, title, content, classid});
    }

    // 公用
    public List<FaqDtlBean> searchTitle(String t) {

        List<FaqDtlBean> list = new ArrayList<FaqDtlBean>();

        String keyword = escapeSql(t);
        List<HashMap<String, String>> data = findList("Select * from " + TABLE_NAME +
                " Where (title like '%" + keyword + "%' ) or (content like '%" + keyword + "%' )" +
                "order by id");

        for (HashMap<String, String> map : data) {
            String id = db.getFieldValue(map, "id");
            String title = db.getFieldValue(map, "title");
            String content = db.getFieldValue(map, "content");
            String classid = db.getFieldValue(map, "classid");

            FaqDtlBean bean = new FaqDtlBean(id, title, content, classid);

            list.add(bean);
        }

        return list;
    }
}
