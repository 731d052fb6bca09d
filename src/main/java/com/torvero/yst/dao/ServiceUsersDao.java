/*
 * Keeps a local ServiceUsers table of service staff for the current user (myUID) in step with a
 * paged "serviceList" HTTP endpoint, and serves reads and message-count updates on that table.
 * exec fetches page pageIndex; when analyseJson accepts it, exec fetches pages 2 through pMax,
 * collecting each page's raw JSON array text in jsonList, and only then does insertTempToDb turn
 * those arrays into inserts or updates. When the stored row count differs from the fetched item
 * count, the user's rows are backed up to ServiceUsers_bak, deleted, re-inserted, and their
 * message fields and online flag copied back. analyseJson also sets public static fields (result
 * type, queue count, robot flags) that analyseChild writes into every row, so all parsing finishes
 * before any row is written.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.db.Yst_Pager;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every query is scoped to getUserNo() as myUID, except getCnt, which counts the whole table.
 */
public class ServiceUsersDao  extends Yst_BaseDao {

	public static final String FIELDS = "myUID,opID,openfireId, name,userPhoto,tell,position,lastMsg,lastMsgDate,msgCnt,online, modifyDate,helloText,o_r_first,o_r_mode";
	public static final String TABLE_NAME = "ServiceUsers";
	/**
	 * Page sent by exec's first request and read by getData; exec clears collected data only when
	 * it is 1.
	 */
	public int pageIndex=1;
	/**
	 * Overwritten by every parsed reply and forced to 1 by a CHAT reply; exec's loop re-reads this
	 * field each pass, so that ends the paging early.
	 */
	public int pMax=1;
	public ServiceUsersDao(Context context) {
		super(context, TABLE_NAME ,FIELDS);
	}

	//添加一个客服经理的测试数据
	private void addSeanTest(){
		String openfireId="tester";
		Object[] val=new Object[]{getUserNo(),"0",openfireId, openfireId,"","12345678","客服经理" };
		if (!exists("0")) {
					insertFieldValue("myUID,opID,openfireId, name,userPhoto,tell,position", val);
			 
		} 
	}

	/** 执行删除, 然后修改新记录,再执行插入 */
	@Override
	public void exec() throws JSONException{
			String ret ="";

			Map<String, String> params=new HashMap<String, String>();
			params.put("action", "serviceList");
			params.put("viIden", Const.vilden);
			params.put("comId", Const.comId);
			params.put("guestId", getUserNo());
			// Only this first request carries the chat session id; loadOtherPageData omits it.
			params.put("sessionid", ActivityChat.sessionId);
			params.put("p", "" + pageIndex);
			// Seconds since the epoch, not milliseconds.
			params.put("actionTime", "" + System.currentTimeMillis() / 1000);
			
			ret = HttpJsonUtils.post(UrlConst.BASE_URL,params);
			// Cleared per run; analyseList sets it again when a page holds an empty array.
			ret_err_msg="";
			
			Lg.error("返回结果: " + ret);
			if (isNotEmpty(ret) ) {
			 
					//第一页时清空新数据
					if (pageIndex==1) {
						newData.clear(); 
						jsonList.clear();
					}
					
					// False for a reply without "data" or a queue reply, so no further pages are
					// fetched, though anything already in jsonList is still applied below.
					if (analyseJson(ret)) {//新数据如果为空,就不执行其它页
						for (int i = 2; i <=pMax; i++) {
							loadOtherPageData(i);
						}
					}
					
					//判断是否一致,如果不一致,直接删除
					boolean isChg=hasChg();
					//备份 or 重新删除
					if (isChg) {
						error("本次返回记录总数和上次的不一样,需要重新删除再插入.");
						// Must run before the delete, since it copies message fields from the rows
						// about to be removed; restoreData puts them back onto the re-inserted
						// rows. Example: 5 stored rows but 6 fetched items takes this path.
						backData();
						deleteSqlWhere("myUID='"+getUserNo()+"'");
					}
					

					
					// After the delete analyseChild inserts fresh rows; without a change it
					// updates existing rows in place, leaving lastMsg and msgCnt untouched.
					insertTempToDb();
					
					//还原在线状态,未读消息数,最后消息内容,最后消息时间
					if (isChg) {
						restoreData();
					}

			} else {
					// An empty reply wipes this user's rows with no backup.
					deleteSqlWhere("myUID='"+getUserNo()+"'");
					error( "");
			}
	}
	
	/**
	 * Raw JSON array text per accepted page (list or chat), including the literal "null" when a
	 * reply had no list key.
	 */
	List<String> jsonList=new ArrayList<String>();
	
 
	private void insertTempToDb() throws JSONException {
			
			for(String json:jsonList){
				analyseList(json);
			} 
		
	}




	/**
	 * Compares the user's stored row count with the total items across all collected arrays.
	 * Example: 4 stored rows and pages of 3 and 2 items gives 4-5=-1, a change; 5 stored rows
	 * gives 0, no change.
	 */
	private boolean hasChg() throws JSONException {
		String cnt=getValue("Select count(1) from ServiceUsers where myUID='"+getUserNo()+"'" );
		// A missing count counts as a change.
		if (isEmpty(cnt)) {
			return true;
		}
		int iCnt=Integer.valueOf(cnt);
		
		//去掉新数据 为null的
		if (jsonList.contains("null")) {
			// A "null" entry discards every collected page, so nothing is inserted and no rows are
			// deleted.
			jsonList=new ArrayList<String>();
			return false;
		}
		
		int item_count=0;
		for(String json:jsonList){
			// An entry that is not a JSON array throws JSONException out to exec's caller.
			JSONArray jArr =new JSONArray(json);
			item_count+=jArr.length();
		}
		
		return iCnt-item_count != 0;
	}


	 
	/**加载其它页的新数据*/
	private void loadOtherPageData(int page) throws JSONException {
		Map<String, String> params=new HashMap<String, String>();
		params.put("action", "serviceList");
		params.put("viIden", Const.vilden);
		params.put("comId", Const.comId);
		params.put("guestId", getUserNo());
		params.put("p", "" + page);
		params.put("actionTime", "" + System.currentTimeMillis() / 1000);

		String ret = HttpJsonUtils.post(UrlConst.BASE_URL,params);
		debug(page + "   返回结果: " + ret);
		// Failure is only logged; exec's loop goes on to the next page.
		if (!analyseJson(ret)) {
			error("_________此页加载失败哦:" + page);
		}
	}
	
	/**执行 list之前备份数据 
	 * */
	public void backData(){
		// Copies only rows with no backup yet for the same (myUID, openfireId), so repeated syncs
		// never duplicate backup rows; the update below refreshes existing ones.
		String sql="Insert into ServiceUsers_bak(myUID,opID,openfireId, name,userPhoto,tell,position,  lastMsg,lastMsgDate,msgCnt,online)" +
				" Select myUID,opID,openfireId, name,userPhoto,tell,position,  lastMsg,lastMsgDate,msgCnt,online from ServiceUsers a    Where myUID='"+getUserNo()+"'  " +
				"    and not exists(Select * from ServiceUsers_bak b Where a.myUID=b.myUID and a.openfireId=b.openfireId) ";
		db.execSQL(sql);
		
		//把在线状态、未读数和最后一条消息同步到备份表
		sql="update ServiceUsers_bak set    lastMsg=(select lastMsg  from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId) " +
				", msgCnt= (select msgCnt   from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId)  " +
				", online= (select online   from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId)  " +
				", lastMsgDate=(select lastMsgDate from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId) " +
				" Where myUID='"+getUserNo()+"'  and openfireId=(select openfireId  from ServiceUsers where  myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId )";
		// The openfireId subquery yields NULL when no live row matches, so backups of staff no
		// longer in ServiceUsers keep their last saved values.
		execSQL(sql);
	}
	
	
	/**重新list之后 还原数据 
	 * */
	private void restoreData(){
		//还原在线状态和未读,和最后一条消息
		String sql = "update ServiceUsers set    lastMsg=(select lastMsg  from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
				", msgCnt= (select msgCnt   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId)  " +
				", online= (select online   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId)  " +
				", lastMsgDate=(select lastMsgDate from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
				" Where myUID='"+getUserNo()+"'  and openfireId=(select openfireId  from ServiceUsers_bak where  myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId )";
		// Only rows with a matching backup are touched; newly listed staff keep whatever their
		// insert left in these columns.
		execSQL(sql);
		
	}
      
	/** 持久化 */
	private boolean analyseChild(JSONObject jChild) {
		// Inserts or updates one staff item, then appends a bean to newData carrying empty lastMsg
		// and lastMsgDate and "0" for msgCnt and online rather than stored values. Absent keys
		// become the text "null" through "" + opt.
		String myUID = getUserNo(); // 个人登录的身份
		String opID = "" + jChild.opt("openfireId"); // 运营人员的openfireId
		String openfireId = "" + jChild.opt("openfireId"); // 运营人员的openfireId
		String name = "" + jChild.opt("name");
		String userPhoto = "" + jChild.opt("userPhoto");
		String tell = "" + jChild.opt("tell");
		String position = "" + jChild.opt("position");
		String online = "" + jChild.opt("status");
		String modifyDate = DateUtils.formatDateTime(new Date());
		String helloText = "" + jChild.opt("helloText");
		debug("    -->>"+ opID+","+ openfireId+","+ name+","+ userPhoto   );

		// o_r_first and o_r_mode come from the static fields last set by analyseJson, not from
		// this item.
		Object[] val=new Object[]{myUID,opID,openfireId, name,userPhoto,tell,position ,online, modifyDate,helloText ,m_o_r_first,m_o_r_mode};
		if (!exists(openfireId)) {
					insertFieldValue("myUID,opID,openfireId, name,userPhoto,tell,position" +
							", online, modifyDate,helloText,o_r_first,o_r_mode", val);
				 
		} else {
					//不改变消息数和最后的消息
					String sql="Update ServiceUsers set openfireId=?,name=?,userPhoto=?,tell=?,position=?,online=?" +
							",helloText=?,o_r_first=?,o_r_mode=? Where myUID=? and openfireId=?";
					// opID equals openfireId here, so the row is matched by its own id; a failed
					// update is logged and the bean is still added.
					Object[] val2=new Object[]{ openfireId, name,userPhoto,tell,position , online,helloText,m_o_r_first,m_o_r_mode  ,myUID,opID};
					try {
						execSQL(sql, val2);
					} catch (Exception e) {
						error(e) ;
					}
		} 
		
		//新数据
		newData.add( new ServiceUserBean(opID, openfireId, name, userPhoto, tell, position, "", "", "0", "0", helloText,m_o_r_first,m_o_r_mode)  );
		
		return true;
	}
	
	

	public String ret_err_msg="";
	
	private boolean analyseJson(String ret  ) throws JSONException {
		// A reply with no "data" text anywhere resets both robot flags to "1" and is rejected.
		if (ret.indexOf("data") == -1) {
			m_o_r_mode="1";
			m_o_r_first="1";
			return false;
		}
 
				JSONObject jret = new JSONObject(ret);
				String data="" + jret.opt("data");

 
				// data is re-parsed from its string form; a non-object value such as "null" makes
				// this constructor throw JSONException.
				JSONObject jData=new JSONObject(data);
				String list="" + jData.opt("list");
				String chat="" + jData.opt("chat");
				String pMax="" + jData.opt("pMax");
				String type="" + jData.opt("type");//not used
				
				//全局状态
				m_o_r_first="" + jData.opt("o_r_first");
				m_o_r_mode="" + jData.opt("o_r_mode");
				Log.e("ServiceUsersDao", "mode:"+m_o_r_mode);
				
				m_is_login="" + jData.opt("is_login");
				String custId="" + jData.opt("custid");   
				String comId="" + jData.opt("comId"); 
				
				
				//排队结果
				if (data.indexOf("q_count") != -1 
						&& !("null".equals(""+ jData.optString("q_count")))
						&& ! ( (""+ jData.optString("qcount")).equals(null))
							
						) {
					// Example: q_count 3 gives m_queue_count 4, q_count 0 gives 1; non-numeric
					// text throws NumberFormatException. Without a q_count key the previous value
					// stays.
					if (Integer.parseInt("" + jData.opt("q_count"))!=0) {
						m_queue_count=Integer.parseInt("" + jData.opt("q_count"))+1;
					}else{
						m_queue_count=1;
					}
				} 
				
				m_o_c_type="" + jData.opt("o_c_type");
				
				
				
				//登录过cuid 
				if(isNotEmpty(custId)) 
					m_is_login="1";
				
				//服务器端默认的robot
				Lg.debug("______comId="+comId+",o_r_first="+m_o_r_first+",o_r_mode="+m_o_r_mode+",m_is_login="+m_is_login);
				if(isNotEmpty(comId)){
					//保存到 XML
					XmlUtils.saveToXml(context, "robot_comId", comId);
				}
				
				//最多页码
				if (isNotEmpty(pMax)) {
					// Non-numeric pMax text throws NumberFormatException.
					this.pMax=Integer.valueOf(pMax);
					info("  最多页码:"+this.pMax);
				}

				// A chat value holding an array of objects selects CHAT even when o_c_type is "q".
				if (isNotEmpty(chat) && chat.indexOf("[{")!=-1) {
					mResultType=ResultType.CHAT;
				}else if("q".equals(m_o_c_type)){//排队
					mResultType=ResultType.TIPS;
				}else{
					mResultType=ResultType.LIST;
				}

				if (mResultType==ResultType.LIST ) {
					// ArrayList.add returns true, so a LIST reply lets exec fetch further pages.
					return jsonList.add(list);
				}else if (mResultType==ResultType.CHAT) {
					
					error("Chat类型调度方案,需要重新删除再插入.");
					// With the rows gone, hasChg counts zero stored rows and reports a change for
					// any chat array, so restoreData refills message fields from the backup table.
					deleteSqlWhere("myUID='"+getUserNo()+"'"); //清除,避免重复获得
					this.pMax=1;

					return jsonList.add(chat);
					
				}else if (mResultType==ResultType.TIPS) {//排队
					// A queue reply adds nothing to jsonList.
					return false;
				} else {
					error("执行失败,list is null");
					ret_err_msg="执行失败,list is null";
					return false;
				}
	}

	/**
	 * 持久化 true :至少有一条成功 false:全部为空
	 * */ 
	private boolean analyseList(String list  ) throws JSONException {

		JSONArray jArr = new JSONArray(list);
		
		debug("  new data size:"+jArr.length());

		// The boolean result is not read by insertTempToDb; an empty array only logs and sets
		// ret_err_msg.
		if (jArr != null && jArr.length() > 0) {
			for (int j = 0; j < jArr.length(); j++) {
				JSONObject jChild = jArr.getJSONObject(j);  
				analyseChild(jChild);
				
			}
			return true;
		} else {
			error("执行失败,data结构错误:" + list);
			ret_err_msg=list;
			return false;
		}  
	}
	
	/**是否存在*/
	public boolean exists(String openfireId) {
		return existsWhere(" myUID='" + getUserNo() + "' and openfireId='"
					+ openfireId + "' ");
	}

	private int iif(boolean b) {
		return b ? 1 : 0;
	}
	
	/**
	 * Reply kind chosen in analyseJson: LIST pages are stored normally, CHAT replaces the user's
	 * rows with the chat array, TIPS stores nothing.
	 */
	public  enum ResultType{
		LIST,//正常
		CHAT,//异常
		TIPS//排队
	}
	
	/**
	 * Static, so these values are shared by all instances and outlive each one.
	 */
	public static ResultType mResultType;
	public static String m_o_c_type;
	public static String m_is_login;
	public static String m_o_r_first;
	public static String m_o_r_mode;
	public static int m_queue_count=1;

	public  void updateOnline(String openfireId, boolean online) {
		String sSql="Update ServiceUsers set online=?  Where myUID=? and openfireId=?";
		Object[] val=new Object[]{iif(online),getUserNo(), openfireId };
		try {
			execSQL(sSql, val);
		} catch (Exception e) {
			error(e);
		}
	}

	public  void updateLastMsg( String openfireId,String msg,int newAdd) {
		// A null msgCnt counts as 0: null plus newAdd 1 gives 1. newAdd is concatenated into the
		// SQL, so a negative value lowers the count.
		String sSql="Update ServiceUsers set lastMsg=?,msgCnt=ifnull(msgCnt,0)+"+newAdd+",lastMsgDate=?  Where myUID=? and openfireId=?";
		String msgTime=DateUtils.formatDateTime(new Date());
		Object[] val=new Object[]{msg,msgTime, getUserNo(),openfireId};
		try {
			execSQL(sSql, val);
		} catch (Exception e) {
			error(e);
		}
	}




	//新数据 
	List<ServiceUserBean> newData = new ArrayList<ServiceUserBean>();
	
	/**新数据  ,每行记录的格式 同 getData中的返回值*/
	public List<ServiceUserBean> getNewData(){
		// Returns the live list, not a copy; the next exec with pageIndex 1 clears it.
		return newData;
	}
	
	public List<ServiceUserBean> getData(int pageIndex){

		List<ServiceUserBean> result = new ArrayList<ServiceUserBean>();
		  
		String tableName = TABLE_NAME;
		String whereStr = "myUID='"+getUserNo()+"'"  ;
		// Online staff first, then newest message, with _id breaking ties; 10 rows per page.
		String orderBy = "online desc,lastMsgDate desc,_id" ;
		int pageSize = 10;

		Yst_Pager pager = new Yst_Pager(tableName, "_id", whereStr, orderBy,
				pageSize);

		//分页使用的是当前的 pageIndex 字段
		List<HashMap<String, String>> lt = findList(pager.getSql(this.pageIndex)) ;
 
		for (HashMap<String, String> map : lt) {
			
			String opID=db.getFieldValue( map, "opID"); //运营人员的openfireId
			String openfireId=db.getFieldValue( map, "openfireId"); 
			String name=db.getFieldValue(map, "name");
			String userPhoto=db.getFieldValue(map, "userPhoto");
			String tell=db.getFieldValue(map, "tell");
			String position=db.getFieldValue(map, "position");
			String lastMsg=db.getFieldValue(map, "lastMsg");
			String lastMsgDate=db.getFieldValue(map, "lastMsgDate");
			String msgCnt=db.getFieldValue(map, "msgCnt");
			String online=db.getFieldValue(map, "online");
			String helloText=db.getFieldValue(map, "helloText");
			String o_r_first=db.getFieldValue(map, "o_r_first");
			String o_r_mode=db.getFieldValue(map, "o_r_mode");

			result.add( new ServiceUserBean(opID, openfireId, name, userPhoto, tell, position, lastMsg, lastMsgDate, msgCnt, online
					, helloText,o_r_first,o_r_mode ) );
		}

		return result;
	}

	public ServiceUserBean getNewUser(String openfireId,String newLastMsg) {
		//更新最后一条消息,并从备份表还原在线状态和未读数
		String sql = "update ServiceUsers set    lastMsg=? " +
				", msgCnt= (select msgCnt   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId)  " +
				", online= (select online   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId)  " +
				", lastMsgDate=(select lastMsgDate from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
				" Where myUID='"+getUserNo()+"'   " +
						"and openfireId=?   " +
						"and openfireId=(select openfireId  from ServiceUsers_bak where  myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId )";
		
		// lastMsg comes from the argument but msgCnt, online and lastMsgDate from the backup row;
		// with no backup row nothing changes. A failed update is only logged and the current row
		// is still returned.
		try {
			execSQL(sql,new Object[]{newLastMsg, openfireId});
		} catch (Exception e) {
			Lg.error(e);
		}
		
		return getUserBean(openfireId);
	}
	
	public ServiceUserBean getUserBean(String openfireId) {
		String sql="Select * from ServiceUsers Where myUID='"+getUserNo()+"' " +
				"and openfireId='"+openfireId+"'" +
				" order by online desc ";
		// Ordering by online makes the single returned bean prefer an online row; null when none
		// match.
		List<HashMap<String,String>> lt=findList(sql);
		for (HashMap<String, String> map : lt) {
			
			String opID=db.getFieldValue( map, "opID"); //运营人员的openfireId
			String openfireId2=db.getFieldValue( map, "openfireId"); 
			String name=db.getFieldValue(map, "name");
			String userPhoto=db.getFieldValue(map, "userPhoto");
			String tell=db.getFieldValue(map, "tell");
			String position=db.getFieldValue(map, "position");
			String lastMsg=db.getFieldValue(map, "lastMsg");
			String lastMsgDate=db.getFieldValue(map, "lastMsgDate");
			String msgCnt=db.getFieldValue(map, "msgCnt");
			String online=db.getFieldValue(map, "online");
			String helloText=db.getFieldValue(map, "helloText");
			String o_r_first=db.getFieldValue(map, "o_r_first");
			String o_r_mode=db.getFieldValue(map, "o_r_mode");

			return  new ServiceUserBean(opID, openfireId2, name, userPhoto, tell, position, lastMsg, lastMsgDate, msgCnt, online
					, helloText,o_r_first,o_r_mode);
		}
		
		return null;
	}
	
	public int getCnt() {
		// Counts rows for every myUID.
		String sSql="Select count(1) from ServiceUsers";
		String tmp=getValue(sSql);
		if (isEmpty(tmp)) {
			return 0;
		}else{
			return Integer.valueOf(tmp);
		}
	}

	public void clearMsgNum(String openfireId) {
		  //先判断是否为0  
		String sSql="Select msgCnt from ServiceUsers Where myUID='"+getUserNo()+"' and openfireId='"+openfireId+"' ";
		String tmp=getValue(sSql);
		// An already-zero or missing count skips both the update and the listener notice, so
		// listeners hear only of real resets.
		if (isNotEmpty(tmp) && !"0".equals(tmp)) {
			sSql="Update ServiceUsers set msgCnt=0,lastMsgDate=? Where myUID=? and openfireId=?";
			Object[] val=new Object[]{DateUtils.formatDateTime(new Date()),getUserNo(),openfireId };
			try {
				execSQL(sSql, val);
			} catch (Exception e) {
				error(e);
			}
			
			//发送通知
			ListenerManager.getInstance().notiChg_MsgChg(openfireId,openfireId,"","0");
		}

		
	}

}
