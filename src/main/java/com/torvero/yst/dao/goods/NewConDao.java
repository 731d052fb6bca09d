/*
 * Builds and posts a "newCon" request for a new consultation, describing the goods, the user's
 * input, the device, the network and visit stats. exec fills paramBean, falling back to goods
 * values saved in XML preferences when it has no goodsId, puts every parameter into maps and calls
 * postData. analyseData reads a JSON object reply and saves the returned userPhoto under USER_IMG,
 * which the next exec sends back as userPhoto. Unlike the rule DAOs it has no getInstance, and
 * each instance creates its own GoodsInfoDao.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.RegisterDeviceToServerDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.NewConBean;
import com.torvero.yst.dao.sys.AppConnDao;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//提交新的咨询/会话信息
public class NewConDao extends Yst_BaseDao{
    public static final String TABLE_NAME = "conn_info";
    public static final String FIELDS = "myUID,openfireId, viIden, comId, appId, actionTime,brand, nickName, inTime,viTime, viSum, phoneModel, phoneSize, phoneLocation, userPhoto,goodsTitle, goodsPrice, goodsImg, netCon, userName, callNumber,email, qq, text, modifyDate";

    public NewConBean paramBean;
    /**
     * A field rather than a local, so keys persist between exec calls and are overwritten on each
     * call.
     */
    public Map<String,String> maps=new HashMap<>();      //请求的参数
    GoodsInfoDao dao_goods;
    AppConnDao dao_app;		//app连接信息

    public NewConDao(Context c){
        super(c,TABLE_NAME,FIELDS);
        dao_app=AppConnDao.getInstance(c);
        dao_goods=new GoodsInfoDao(c);
    }


    /**
     * Preference keys for goods, order and user-input values. exec reads the GOODS_ keys as a
     * fallback and the user_ keys on every call.
     */
    public static final String GOODS_ID = "GOODS_ID";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String GOODS_TITLE = "GOODS_TITLE";
    public static final String GOODS_IMG = "GOODS_IMG";
    public static final String GOODS_PRICE = "GOODS_PRICE";
    public static final String ORDER_TITLE = "ORDER_TITLE";
    public static final String ORDER_IMG = "ORDER_IMG";
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String ORDER_TIME = "ORDER_TIME";
    public static final String USER_IMG = "user_image";
    public static final String USER_NAME = "user_userName";
    public static final String USER_QQ = "user_qq";
    public static final String USER_CALLNUM = "user_callNumber";
    public static final String USER_TEXT = "user_text";
    public static final String USER_EMAIL = "user_email";

    //网络类型
    private String getNetCon(){

        // Wifi is checked first; a fast mobile link reports "3g" and anything else reports "2g".
        if (NetUtils.getInstance(context).isWifiConnected()) { // 优先判断wifi
            return "wifi";
        } else if(NetUtils.getInstance(context).isFastMobileNetwork()){
            return "3g";
        }else{
            return "2g";
        }

    }
    //第一次进入时间戳
    private String getInTime(){
        // The first call saves the current Unix time in seconds, and later calls return the saved
        // value. For example, 1000 seconds stays 1000 on every later call.
        String inTime=XmlUtils.getFromXml(context, "inTime", "");
        if(isEmpty(inTime)){
            inTime=System.currentTimeMillis()/1000+"";
            XmlUtils.saveToXml(context, "inTime", inTime);
        }
        return inTime;
    }
    //输入框昵称
    private String getNickName(){
        String nickName=XmlUtils.getFromXml(context, "nickName", "");
        return nickName;
    }

    /***
     * 解析服务器返回的结果
     */
    @Override
    protected void analyseData(String result) throws JSONException {
        JSONObject jsonObject=new JSONObject(result);
        // optString returns an empty string for a missing key, so a reply without userPhoto is
        // logged as a failure and nothing is saved.
        String userPhoto= jsonObject.optString("userPhoto")+"";
        debug("登入信息:");

        if(isNotEmpty(userPhoto)){
            XmlUtils.saveToXml(context, USER_IMG, userPhoto);     //咨询后保存头像
        }else{
            error("执行失败,result=" + result);
        }
    }
    /**
     * 执行
     */

    @Override
    public void exec() {
        // With no bean or an empty goodsId, the whole bean is rebuilt from the saved goods
        // preferences. A bean that has a goodsId keeps its goods fields.
        if(paramBean==null||isEmpty(paramBean.goodsId)){
            paramBean=new NewConBean();
            paramBean.goodsId=XmlUtils.getFromXml(context, GOODS_ID, "");
            paramBean.goodsTitle=XmlUtils.getFromXml(context, GOODS_TITLE, "");
            paramBean.goodsImg=XmlUtils.getFromXml(context, GOODS_IMG, "");
            paramBean.goodsPrice=XmlUtils.getFromXml(context, GOODS_PRICE, "");
        }

        // User fields are always reloaded from preferences, overwriting any values already set on
        // paramBean.
        paramBean.userName=XmlUtils.getFromXml(context, USER_NAME, "");     //输入框中手机用户姓名
        paramBean.userPhoto=XmlUtils.getFromXml(context, USER_IMG, "");     //手机用户头像
        paramBean.callNumber=XmlUtils.getFromXml(context, USER_CALLNUM, ""); //输入框中手机用户电话号码
        paramBean.email=XmlUtils.getFromXml(context, USER_QQ, "");           //输入框中手机用户邮箱/QQ
        paramBean.qq=XmlUtils.getFromXml(context, USER_EMAIL, "");           //输入框中手机用户备注1
        paramBean.text=XmlUtils.getFromXml(context, USER_TEXT, "");         //输入框中手机用户备注2

        maps.put("action", "newCon");
        maps.put("viIden",Const.vilden);	        //参观码
        maps.put("comId", Const.comId);	                //站点ID
        maps.put("guestId", getUserNo());	            //用户手机ID
        // Unix time in seconds, matching the seconds format used by inTime.
        maps.put("actionTime", System.currentTimeMillis()/1000+"");	//动作发生的时间
        maps.put("appTitle", getAppTitile());  	    //App标题
        maps.put("appName", getAppName());  	        //App应用名称

        /*设备信息*/
        try {
            RegisterDeviceToServerDao rd=new RegisterDeviceToServerDao (context);

            maps.put("brand", rd.getBrand());          //品牌
            maps.put("phoneModel", rd.getPhoneModel());  //型号
            maps.put("phoneSize", rd.getPhoneSize());   //屏幕
        } catch (Exception e) {
            Lg.error(e);
        }

        maps.put("nickName", getNickName());          //输入框昵称
        maps.put("inTime", getInTime());  	        //第一次浏览时间戳
        maps.put("viTime", dao_app.getLastViTime()+"");  	    //上次浏览时间戳
        maps.put("viSum", dao_app.getCount()+"");  	    //app会话次数
        maps.put("phoneLocation", dao_app.getLastLocation());  	//定位

        maps.put("goodsId", paramBean.goodsId);  	    //商品id
        maps.put("goodsTitle", paramBean.goodsTitle);  	//商品名
        maps.put("goodsPrice", paramBean.goodsPrice);  	//商品价
        maps.put("goodsImg", paramBean.goodsImg);  	    //图片
        // The goods statistics are looked up by paramBean.goodsId, which may be an empty string
        // when no goods was saved.
        maps.put("goodsViTime", dao_goods.getDiffSecond(paramBean.goodsId)+"");  	//商品浏览时间
        maps.put("goodsViSumTime", dao_goods.getSumSecond(paramBean.goodsId)+"");  	    //商品总浏览时间
        maps.put("goodsViSum", dao_goods.getSumTimes(paramBean.goodsId)+"");  	    //商品浏览次数
        maps.put("netCon", getNetCon());  	            //网络类型
        maps.put("userPhoto", paramBean.userPhoto);  	        //手机用户头像
        maps.put("userName", paramBean.userName);  	        //输入框中手机用户姓名
        maps.put("callNumber", paramBean.callNumber);  	        //输入框中手机用户电话号码
        maps.put("email", paramBean.email);  	        //输入框中手机用户邮箱/QQ
        maps.put("qq", paramBean.qq);  	        //输入框中手机用户备注1
        maps.put("text", paramBean.text);  	        //输入框中手机用户备注2

        debug("newCon Params: "+maps);

        // Runs only after every key is in maps, so the request carries the full parameter set
        // built above.
        postData(maps);
    }
}
