/*
 * Local helpTitle table holding one FAQ category title per row. FaqListDao fills it through
 * insert, and getData reads it back as beans. exec does nothing, so this DAO makes no network
 * call.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.beans.FaqTitleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Faq_TitleDao extends Yst_BaseDao {

    public static final String TABLE_NAME = "helpTitle";
    public static final String FIELDS = "title";

    public Faq_TitleDao(Context context) {
        super(context, TABLE_NAME, FIELDS);
    }

    @Override
    public void exec() {
    }

    // 公用
    public List<FaqTitleBean> getData() {

        List<FaqTitleBean> list = new ArrayList<FaqTitleBean>();

        // Rows are read in _id order, and each row's title becomes one bean; an empty table gives
        // an empty list.
        List<HashMap<String, String>> data = findList("Select * from " + TABLE_NAME + " order by _id");

        for (HashMap<String, String> map : data) {
            String title = db.getFieldValue(map, "title");

            FaqTitleBean bean = new FaqTitleBean(title);

            list.add(bean);
        }

        return list;
    }

    public void insert(String title) {
        insertFieldValue(FIELDS, new Object[]{title});
    }
}
