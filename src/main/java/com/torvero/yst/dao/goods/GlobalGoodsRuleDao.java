/*
 * Keeps the current user's global prompt rules in the globalGoodsRule table and picks which rule
 * to show. analyseData runs the base delete() and then feeds each element of a JSON array through
 * analyseJson into insert. insert skips a row whose time and num pair already exists for this
 * user. getShowTipsBean fetches one candidate rule, by count through getDataByNum or by duration
 * through getDataByTime, and returns it only when the GoodsInfo counters meet that rule.
 * getInstance shares a single instance, though the constructor is also public.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.GlobalGoodsRule;
import com.torvero.yst.dao.goods.beans.GoodsInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//通用感知配置表
public class GlobalGoodsRuleDao extends Yst_BaseDao{
	public static final String TABLE_NAME = "globalGoodsRule";
	/**
	 * Column order must match the value array built in insert: user id first, then time, num, img,
	 * text and position.
	 */
	public static final String FIELDS     = "myUID, time,num,img,text,position";

	/*构造单例*/
	private static GlobalGoodsRuleDao instance;

	/**
	 * Creates the instance under a class lock on the first call; later calls return that same
	 * object whatever Context they pass.
	 */
	public static GlobalGoodsRuleDao getInstance(Context c){
		if(instance == null){
			synchronized (GlobalGoodsRuleDao.class) {
				if(instance == null){
					instance = new GlobalGoodsRuleDao(c);
				}
			}
		}
		return instance;
	}

	public GlobalGoodsRuleDao(Context c){
		super(c,TABLE_NAME,FIELDS);
	}

	@Override
	public void analyseData(String result) throws JSONException{
		// delete() runs before the JSON is parsed, so a malformed result throws JSONException
		// after delete has already run.
		delete();
		JSONArray jsonArray = new JSONArray(result);

		for(int i=0; i<jsonArray.length(); i++){
			// Each element must be a JSON object, or the cast throws ClassCastException.
			analyseJson((JSONObject)jsonArray.get(i));
		}
	}

	public void analyseJson(JSONObject obj){
		// opt gives null for a missing key, and null + "" is the string "null", which is then
		// stored as the value.
		String Time = obj.opt("time")+"";
		String Num  = obj.opt("num") +"";
		String Img  = obj.opt("img") +"";
		String Text = obj.opt("text")+"";
		String Posi = obj.opt("position")+"";
		insert(Time, Num, Img ,Text, Posi);
	}

	public boolean exists(String time,String num){
		// time and num are put into the SQL unquoted, so they must be numeric text; a non-empty
		// result means a matching row exists.
		String v = getValue("Select 1 from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' and time="+time+" and num="+num);
		return !isEmpty(v);
	}

	@Override
	public void exec() {

	}

	public void insert(String Time, String Num, String Img, String Text, String Posi){
		// Rows are deduplicated per user on the (time, num) pair; the first one inserted wins.
		if(!exists(Time,Num)){
			insertFieldValue(FIELDS+" ", new Object[] { getUserNo(),Time, Num, Img ,Text,Posi });
		}
	}
	/**
	 * bNum true takes the count-triggered rule, false takes the time-triggered rule.
	 */
	public GlobalGoodsRule getShowTipsBean(GoodsInfo goodsInfo,int time, int num , boolean bNum){		//true为次数触发，false为时间触发
		GlobalGoodsRule tipsBean = null;
		if(bNum)
			tipsBean = getDataByNum(num);
		else
			tipsBean = getDataByTime(time);

		if(tipsBean == null){
			return null;
		}

		if(goodsInfo == null){
			return null;
		}
		//判断是否命中条件了
		if(bNum){
			// Example: sumTimes 6 with rule num 3 gives 6 % 3 = 0, so the rule fires; sumTimes 7
			// returns null.
			if(goodsInfo.sumTimes % tipsBean.num ==0 && tipsBean.num>0)	{	//次数触发
				return tipsBean;
			}
		}else{
			// Example: diffSecond 40 against rule time 30 fires; exactly 30 does not, because the
			// test is strictly greater.
			if(goodsInfo.diffSecond > tipsBean.time && tipsBean.time>0){	//时长触发
				return tipsBean;
			}
		}
		return null;
	}

	////获取本次需引导的bean------------------Time
	public GlobalGoodsRule getDataByTime(int time){
		// Picks the rule with the smallest time that is at least the given time. With rules at 10,
		// 30 and 60 and time 20, it returns the 30 rule.
		String sql = "Select * from "+TABLE_NAME+" where myUID='"+getUserNo()+"' and time>="+time+" order by time limit 1" ;
		List<HashMap<String, String>> ls = findList(sql) ;
		Iterator<HashMap<String, String>> ite = ls.iterator() ;
		// The loop returns on the first row, and limit 1 means there is at most one.
		while(ite.hasNext()){
			HashMap<String, String> v = ite.next() ;

			String i = db.getFieldValue(v, "img") ;
			String t = db.getFieldValue(v, "text") ;
			String n = db.getFieldValue(v, "num") ;
			String Time = db.getFieldValue(v, "time") ;
			String Posi = db.getFieldValue(v, "position") ;

			GlobalGoodsRule tipsBean = new GlobalGoodsRule();
			tipsBean.time = strToInt(Time) ;
			tipsBean.num = strToInt(n) ;
			tipsBean.img = i ;
			tipsBean.text = t ;
			tipsBean.position = Posi ;
			return tipsBean ;
		}
		return null ;
	}
	////获取本次需引导的bean------------------Num
	public GlobalGoodsRule getDataByNum(int fireNum){
		// A count of 0 returns null straight away, without querying.
		if(fireNum==0){
			return null;
		}
		// Matches rules whose num divides fireNum. For fireNum 6, rules with num 1, 2, 3 or 6
		// match, and the first row returned is used.
		String sql = "myUID='"+getUserNo()+"' and "+fireNum+">0 and "+fireNum+" % num=0" ;
		List<HashMap<String, String>> list = findListSqlWhere(sql) ;
		Iterator<HashMap<String, String>> ite = list.iterator() ;
		while(ite.hasNext()){
			HashMap<String, String> v = ite.next() ;

			String img = db.getFieldValue(v, "img") ;
			String text = db.getFieldValue(v, "text") ;
			String Time = db.getFieldValue(v, "time") ;
			String n = db.getFieldValue(v, "num") ;
			String Posi = db.getFieldValue(v, "position") ;

			GlobalGoodsRule tipsBean = new GlobalGoodsRule();
			tipsBean.time = strToInt(Time) ;
			tipsBean.num = strToInt(n) ;
			tipsBean.img = img ;
			tipsBean.text = text ;
			tipsBean.position = Posi ;
			return tipsBean ;
		}
		return null ;
	}
	////获取本次需引导的bean------------------time,num
	public GlobalGoodsRule getData(int time , int num){//查询
		if(num==0){
			return null;
		}
		// Needs an exact time match plus a num that divides the given num. The bean carries the
		// caller's time and num, not the stored ones.
		String sql = "myUID='"+getUserNo()+"' and time="+time+" and "+num+">0 and "+num+" % num=0" ;
		List<HashMap<String, String>> list = findListSqlWhere(sql) ;
		Iterator<HashMap<String, String>> ite = list.iterator() ;
		while(ite.hasNext()){
			HashMap<String, String> v = ite.next() ;

			String img = db.getFieldValue(v, "img") ;
			String text = db.getFieldValue(v, "text") ;
			String Posi = db.getFieldValue(v, "position") ;

			GlobalGoodsRule tipsBean = new GlobalGoodsRule();
			tipsBean.time = time ;
			tipsBean.num = num ;
			tipsBean.img = img ;
			tipsBean.text = text ;
			tipsBean.position = Posi ;
			return tipsBean ;
		}
		return null ;
	}
}
