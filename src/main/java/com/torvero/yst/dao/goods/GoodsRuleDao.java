/*
 * Keeps per-goods prompt rules in the goodsRule table, keyed by user and goodsId. analyseData adds
 * rows from a JSON array without clearing the table, and insert keeps only the first rule for each
 * goodsId. getShowTipsBean loads that rule and the goods' GoodsInfo from GoodsInfoDao. It returns
 * the rule only when the count or duration condition holds.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.GoodsInfo;
import com.torvero.yst.dao.goods.beans.GoodsRule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsRuleDao extends Yst_BaseDao{
	public static final String TABLE_NAME = "goodsRule";
	public static final String FIELDS     = "myUID, goodsId, time,num,img,text, position";

	/*构造单例*/
	private static GoodsRuleDao instance;

	public static GoodsRuleDao getInstance(Context c){
		if(instance == null){
			synchronized (GoodsRuleDao.class) {
				if(instance == null){
					instance = new GoodsRuleDao(c);
				}
			}
		}
		return instance;
	}

	public GoodsRuleDao(Context c){
		super(c,TABLE_NAME,FIELDS);
	}

	@Override
	public void analyseData(String result) throws JSONException{

		// Nothing is deleted first, so an existing rule for a goodsId stays and later ones for it
		// are skipped by insert.
		JSONArray jsonArray = new JSONArray(result);
		for(int i=0; i<jsonArray.length(); i++){
			analyseJson((JSONObject)jsonArray.get(i));
		}


	}

	public void analyseJson(JSONObject obj){
		// A missing key becomes the string "null", because null + "" is concatenated.
		String goodsId = obj.opt("goodsId") +"";
		String Time = obj.opt("time")+"";
		String Num  = obj.opt("num") +"";
		String Img  = obj.opt("img") +"";
		String Text = obj.opt("text")+"";
		String Posi = obj.opt("position")+"";
		insert(goodsId , Time, Num, Img ,Text, Posi);
	}

	/**
	 * One row per user and goodsId counts as existing, whatever its time or num.
	 */
	public boolean exists(String goodsId){
		String v = getValue("Select 1 from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' and goodsId='"+goodsId+"' ");
		return !isEmpty(v);
	}

	@Override
	public void exec() {

	}

	public void insert(String goodsId, String Time, String Num, String Img, String Text, String Posi){
		if(!exists(goodsId)){
			insertFieldValue(FIELDS+" ", new Object[] { getUserNo(), goodsId, Time,Num, Img ,Text ,Posi});
		}
	}

	/**
	 * bNum true tests the visit count, false tests the viewing duration.
	 */
	public GoodsRule getShowTipsBean(String goodsId , boolean bNum){		//true为次数触发

		GoodsRule tipsBean = null;
		tipsBean = getData(goodsId);
		if(tipsBean == null){
			return null;
		}
		// A goods with no GoodsInfo record never shows a tip.
		GoodsInfo goodsInfo = GoodsInfoDao.getInstance(context).getData(goodsId);
		if(goodsInfo == null){
			return null;
		}

		//判断是否命中条件了
		if(bNum){
			// num > 0 is checked before the modulo, so a rule with num 0 never divides by zero.
			// Example: sumTimes 10 with num 5 fires; 11 returns null.
			if(tipsBean.num>0 && goodsInfo.sumTimes % tipsBean.num ==0)	{	//次数触发
				return tipsBean;
			}
		}else{
			// Example: diffSecond 45 against time 30 fires; a time of 0 or less disables the
			// duration trigger.
			if(goodsInfo.diffSecond > tipsBean.time && tipsBean.time>0){	//时长触发
				return tipsBean;
			}
		}
		return null;
	}

	public GoodsRule getData(String goodsId){


		// Only the first matching row is turned into a bean; insert keeps one row per goodsId
		// anyway.
		String sql = "myUID='"+getUserNo()+"' and goodsId='"+goodsId+"'" ;
		List<HashMap<String, String>> list = findListSqlWhere(sql) ;
		Iterator<HashMap<String, String>> ite = list.iterator() ;
		while(ite.hasNext()){
			HashMap<String, String> v = ite.next() ;
			String time = db.getFieldValue(v, "time") ;
			String num = db.getFieldValue(v, "num") ;
			String img = db.getFieldValue(v, "img") ;
			String text = db.getFieldValue(v, "text") ;
			String Posi = db.getFieldValue(v, "position") ;

			GoodsRule tipsBean = new GoodsRule();
			tipsBean.goodsId = goodsId;
			tipsBean.time = strToInt(time) ;
			tipsBean.num = strToInt(num);
			tipsBean.img = img;
			tipsBean.text = text;
			tipsBean.position = Posi ;
			return tipsBean ;
		}
		return null ;
	}
}
