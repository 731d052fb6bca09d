/*
 * Keeps a per-user local table of viewed goods and tracks how often and how long each item was
 * viewed. insert either adds a row or, for a goodsId already stored, counts a repeat visit and
 * restarts the view clock; onEndGoods later measures the seconds since inTime and adds them to the
 * running total. Each per-item query filters on myUID from getUserNo, which caches the login id in
 * Const.sta_userNo and, when first resolved, claims rows saved with an empty myUID. getCount and
 * getListData read all rows without a user filter, the latter paging them newest first into JSON.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.GoodsInfo;
import com.torvero.yst.dao.sys.AppConnDao;
import com.torvero.yst.db.Yst_Pager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.xmpp.XmppLogin;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoDao extends Yst_BaseDao {
    public static final String TABLE_NAME = "GoodsInfo";

    /**
     * Column list handed to the base DAO together with TABLE_NAME.
     */
    public static final String FIELDS = "myUID,pId, goodsTitle,goodsPrice,goodsImg, modifyDate, goodsId, firstTime, lastTime, inTime, outTime, diffSecond, sumSecond,sumTimes";
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static GoodsInfoDao instance;
    /**
     * Supplies the pId value for newly inserted rows through getMaxId.
     */
    AppConnDao dao_app;

    public GoodsInfoDao(Context c) {
        super(c, TABLE_NAME, FIELDS);
        dao_app=AppConnDao.getInstance(c);
    }


    /**
     * Only the Context passed on the very first call builds the instance; Contexts passed later
     * are ignored.
     */
    public static GoodsInfoDao getInstance(Context c) {

        if (instance == null) {
            synchronized (GoodsInfoDao.class) {
                if (instance == null) {
                    instance = new GoodsInfoDao(c);
                }
            }
        }
        return instance;

    }

    @Override
    public void exec() {

    }

    /**
     * The login id is looked up only while the cached value is empty; once found, rows stored
     * before login with an empty myUID are moved to that user so the per-user queries still see
     * them. If it stays empty, error is called and the empty value is what gets returned.
     */
    @Override
    protected String getUserNo() {
        if (isEmpty(Const.sta_userNo)) {
            Const.sta_userNo = XmppLogin.getInstance(context).getLoginId();
            if (isEmpty(Const.sta_userNo)) {
                //用户未登录
                error("登录用户还没始化好! ");
            }else{
                //更新为空的UID字段
                updateUID(Const.sta_userNo);
            }
        }
        return Const.sta_userNo;
    }



    /**
     * Sets inTime, outTime and lastTime to the same instant so a new visit starts; outTime stays
     * equal to inTime until onEndGoods runs. Failures are logged, not thrown.
     */
    private void inAgain(String goodsId){
        long t = System.currentTimeMillis();
        String modifyDate = DateUtils.formatDateTime(new Date()) ;
        Object[] p = new Object[]{t, t, t, modifyDate,getUserNo(), goodsId};
        try {
            execSQL("Update " + TABLE_NAME + " set sumTimes=sumTimes+1, inTime=?,outTime=?,lastTime=?, modifyDate=? " + "  Where myUID=? and goodsId=? ", p);
        } catch (Exception e) {
            Lg.error(e);
        }
    }
    /**
     * A new row starts with sumTimes 0 and diffSecond and sumSecond 1, so sumTimes counts repeat
     * visits only; lastTime and outTime are left unset until the next update.
     */
    public void insert(String goodsId, String goodsTitle,String goodsPrice,String goodsImg) {
        //如果存在就更新

        if (exists(goodsId)) { //如果存在，进入加一
            inAgain(goodsId);

        } else { //否则插入数据
            insertFieldValue("myUID,pId, goodsId, goodsTitle,goodsPrice,goodsImg, modifyDate, firstTime, inTime,diffSecond,sumSecond,sumTimes ",
                    new Object[]{getUserNo(),dao_app.getMaxId(), goodsId, goodsTitle,
                            goodsPrice, goodsImg,DateUtils.formatDateTime(new Date()),System.currentTimeMillis(),System.currentTimeMillis(),1,1,0});
        }
    }

    /**
     * Elapsed time is whole seconds, e.g. inTime 10000 ms and now 25500 ms give d = 15, stored as
     * diffSecond and added to sumSecond. With no matching row getInTime gives 0, and the update
     * then matches nothing.
     */
    public void onEndGoods(String goodsId) {
        long t = System.currentTimeMillis();
        long inTime = getInTime(goodsId);
        long d = (t - inTime) / 1000;
        String modifyDate = DateUtils.formatDateTime(new Date()) ;
        // A negative span, as when the clock moved backwards, is dropped so sumSecond is never
        // reduced.
        if(d<0){
            return;
        }
        Object[] p = new Object[]{d, d, t, t, modifyDate, getUserNo(), goodsId};
        try {
            execSQL("Update " + TABLE_NAME + " set diffSecond=?, sumSecond=sumSecond+?, outTime=?,lastTime=?, modifyDate=? " + "  Where myUID=? and goodsId=? ", p);
        } catch (Exception e) {
            Lg.error(e);
        }
    }

    /**
     * Returns 0 when no row matches or the value is empty; a non-numeric value makes Long.valueOf
     * throw.
     */
    public long getInTime(String goodsId) {
        String v = getValue("Select inTime from " + TABLE_NAME + " Where myUID='" + getUserNo()+ "' and goodsId='" + sqlText(goodsId) + "'");
        if (isEmpty(v)) {
            return 0;
        } else {
            return Long.valueOf(v);
        }
    }

    /**
     * Returns null when no row matches; if several match, the last one read is the one returned.
     * goodsId is copied from the argument, not the row.
     */
    public GoodsInfo getData(String goodsId) {
        String sql = "Select * from " + TABLE_NAME + " Where myUID='" + getUserNo() + "' and goodsId='" + sqlText(goodsId) + "'";
        List<HashMap<String, String>> ls = findList(sql);
        GoodsInfo goodsInfo = null;
        Iterator<HashMap<String, String>> ite = ls.iterator();
        while (ite.hasNext()) {
            HashMap<String, String> v = ite.next();
            String goodsTitle = db.getFieldValue(v, "goodsTitle");							//商品名
            String goodsPrice = db.getFieldValue(v, "goodsPrice");						//价格
            String goodsImg = db.getFieldValue(v, "goodsImg");							//图片路径
            String firstTime = db.getFieldValue(v, "firstTime");							//首次浏览时间
            String lastTime = db.getFieldValue(v, "lastTime");							//最近浏览时间
            String inTime = db.getFieldValue(v, "inTime");								//进入时间
            String outTime = db.getFieldValue(v, "outTime");							//离开时间
            String diffSecond = db.getFieldValue(v, "diffSecond");						//最后一次打开商品时长
            String sumSecond = db.getFieldValue(v, "sumSecond");
            String sumTimes = db.getFieldValue(v, "sumTimes");
            goodsInfo=new GoodsInfo();
            goodsInfo.goodsId = goodsId ;
            goodsInfo.goodsTitle= goodsTitle;
            goodsInfo.goodsPrice= goodsPrice;
            goodsInfo.goodsImg= goodsImg;
            goodsInfo.firstTime = strToLong(firstTime) ;
            goodsInfo.lastTime= strToLong(lastTime) ;
            goodsInfo.inTime = strToLong(inTime) ;
            goodsInfo.outTime= strToLong(outTime) ;
            goodsInfo.diffSecond= strToInt(diffSecond) ;//最近一次打开时长
            goodsInfo.sumSecond= strToInt(sumSecond) ;//累计时长
            goodsInfo.sumTimes= strToInt(sumTimes) ;//累计次数
        }
        return goodsInfo;
    }

    /**
     * Empty or unparseable text yields 0; parse failures are passed to error first.
     */
    private long strToLong(String val) {
        if (isEmpty(val)) {
            return 0;
        } else {
            try {
                return Long.parseLong(val);
            } catch (Exception e) {
                error(e);
            }
        }
        return 0;
    }

    /**
     * Counts every row regardless of user, and falls back to 1 when getValue yields an empty
     * string.
     */
    public int getCount() {
        String v = getValue("Select count(1) from " + TABLE_NAME);
        int viSum = 1;
        if (isEmpty(v)) {
            viSum = 1;
        } else {
            viSum = Integer.valueOf(v);
        }
        return viSum ;
    }

    /**
     * Same lookup pattern as getInTime: 0 when no row matches.
     */
    public long getDiffSecond(String goodsId) {
        String v = getValue("Select diffSecond from " + TABLE_NAME + " Where myUID='" + getUserNo() + "' and goodsId='" + sqlText(goodsId) + "'");
        if (isEmpty(v)) {
            return 0;
        } else {
            return Long.valueOf(v);
        }
    }

    public long getSumSecond(String goodsId) {
        String v = getValue("Select sumSecond from " + TABLE_NAME + " Where myUID='" + getUserNo() + "' and goodsId='" + sqlText(goodsId) + "'");
        if (isEmpty(v)) {
            return 0;
        } else {
            return Long.valueOf(v);
        }
    }

    public long getSumTimes(String goodsId) {
        String v = getValue("Select sumTimes from " + TABLE_NAME + " Where myUID='" + getUserNo() + "' and goodsId='" + sqlText(goodsId) + "'");
        if (isEmpty(v)) {
            return 0;
        } else {
            return Long.valueOf(v);
        }
    }

    /**
     * Claims rows saved before a user was known; failures are logged rather than thrown.
     */
    private void updateUID(String newUID){
        String sql = "Update "+TABLE_NAME+" set myUID='"+newUID+"' Where myUID=''";
        try{
            execSQL(sql);
        }catch(Exception e){
            Lg.error(e);
        }
    }

    /**
     * Doubles single quotes so the value fits inside a quoted SQL literal, e.g. O'Brien becomes
     * O''Brien. A null comes back as null, which string concatenation turns into the text null.
     */
    private static String sqlText(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * Any non-empty value from getValue means a row for this user and goodsId exists.
     */
    public boolean exists(String goodsId) {
        String sql = "Select 1 from " + TABLE_NAME +
                " Where myUID='" + getUserNo() + "' and goodsId='" + sqlText(goodsId) + "'";
        String v = getValue(sql);
        return !isEmpty(v);
    }

	 /*最近所有商品信息*/

    public JSONArray getListData(int pageIndex, int pageSize) throws JSONException {
        // Orders by _id descending, so rows appear by first insertion; a repeat visit updates the
        // row in place and does not move it up.
        Yst_Pager pager = new Yst_Pager(TABLE_NAME, "_id", "", "_id desc", pageSize);
        String sql = pager.getSql(pageIndex);
        List<HashMap<String, String>> ls = findList(sql);
        Iterator<HashMap<String, String>> ite = ls.iterator();
        JSONArray data = new JSONArray();
        while (ite.hasNext()) {
            HashMap<String, String> v = ite.next();
            String goodsId = db.getFieldValue(v, "goodsId");								//商品id
            String goodsTitle = db.getFieldValue(v, "goodsTitle");							//商品名
            String goodsPrice = db.getFieldValue(v, "goodsPrice");							//商品价格
            String goodsImg = db.getFieldValue(v, "goodsImg");                              //图片路径
            String lastTime = db.getFieldValue(v, "lastTime");							//商品最近一次浏览时间
            String firstTime = db.getFieldValue(v, "firstTime");            				//首次浏览时间
            String sumSecond = db.getFieldValue(v, "sumSecond");							//商品总浏览时长
            String sumTimes = db.getFieldValue(v, "sumTimes");

            //浏览次数加一，无法解析时为1
            String sumTime = "1";
            try {
                // The stored count excludes the first visit, so a row viewed once (sumTimes 0)
                // shows 1 and a second visit shows 2.
                sumTime = String.valueOf(Integer.valueOf(sumTimes).intValue() + 1);
            } catch (Exception e) {
            }

            JSONObject o = new JSONObject();
            o.put("id", goodsId);
            o.put("title", goodsTitle);
            o.put("goodsPrice", goodsPrice);
            o.put("imgSrc", goodsImg);
            o.put("firstTime", firstTime);
            o.put("lastTime", lastTime);
            // viSum carries total viewing seconds and inSum the visit count, despite the key
            // names.
            o.put("viSum", sumSecond);
            o.put("inSum", sumTime);
            data.put(o);
        }
        return data;
    }

}
