/*
 * Base class for data access objects that pair a local SQLite table, reached through Yst_DbUtil,
 * with a remote JSON endpoint. Subclasses implement exec, which usually calls postData. postData
 * posts form parameters, parses the JSON reply and passes it to the analyseData or
 * analyseTypeData, analyseStatus and analyseCodeData hooks, in that order. loadData runs exec on a
 * worker thread, turns away overlapping calls with mIsBusy, and reports back through IDaoCallback
 * via a Handler. Device info is kept in static fields shared by every instance, filled lazily from
 * XmlUtils and attached to the logs that saveLog sends.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.sys.AppConnDao;
import com.torvero.yst.db.DBHelper;
import com.torvero.yst.db.DBManager;
import com.torvero.yst.db.Yst_DbUtil;
import com.torvero.yst.utils.ApkUtils;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.LogPost;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.XmppLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Yst_BaseDao {
	public static final String base_url =  Const.server + "/mobileapi.php";
	/**
	 * Static, so one cached copy serves all DAO instances; each getter reloads its value while it
	 * is null or empty.
	 */
	protected static String mModel,mBrand,mPhoWidth,mPhoHeight;
	public static final String CONST_Model="model"
			,CONST_Brand="brand"
			,CONST_PhoWidth="phoWidth"
			,CONST_PhoHeight="phoHeight"
			;
	protected Context context;
	protected String mTableName,mFields;
	public Yst_DbUtil db;
	/**
	 * Set by loadData's worker thread and cleared in its finally block; while it is set, loadData
	 * refuses new requests.
	 */
	public boolean mIsBusy;

	public Yst_BaseDao(Context context, String tableName, String fields) {
		this.context = context;
		this.mTableName = tableName;
		this.mFields = fields;
		this.db = Yst_DbUtil.getInstance();
	}
	
	
	
	
	

	private void printLn(Object[] paras) {
		for (Object obj : paras) {
			debug(obj + ", ");
		}
	}
	
	/**
	 * The default ignores code and type and only parses data, so subclasses that do not override
	 * it parse the data a second time after status is checked.
	 */
	protected void analyseCodeData(String code, String type, String data) throws JSONException{
		analyseData(data);
	}
	
	protected void analyseData(final String data) throws JSONException{
		error("____analyseData/请重写数据分析-data:"+data);
	}


	/**
	 * Status may be a JSON object string or a plain value. A plain "0" fails; other plain values
	 * are only logged. Example: {"succeed":0,"error_code":"500","error_desc":"x"} throws with
	 * message x, while error_code 20404 passes.
	 */
	protected void analyseStatus(String status) throws JSONException {
		JSONObject job;
		try {
			// A single brace at either end is enough to treat the text as JSON.
			if(status==null || status.startsWith("{") || status.endsWith("}"))
				job = new JSONObject(status);
			else{
				Lg.error(status);
				if("0".equals(status))
					throw new Exception(status);
				return;
			}
			
			// opt returns null for a missing key, so concatenation gives "null", and a missing
			// succeed never matches "0".
			String succeed = job.opt("succeed") + "";
			String error_code = job.opt("error_code") + "";
			String error_desc = job.opt("error_desc") + "";

			debug("return succeed:" + succeed +","+error_code+","+error_desc);

			if ("0".equals(succeed)&& !"20404".equals(error_code)) {
				throw new Exception(error_desc);
			} 

		} catch (Throwable t) {
			// Rethrows the original exception unchanged, even checked ones that are not
			// JSONException.
			throw rethrow(t);
		}
	}

	protected void analyseTypeData(final String type, final String data) throws JSONException{
		analyseData(data);
	}

	protected void checkLogin() throws Exception {
		String newid = XmppLogin.getInstance(context).getLoginId();
		if(isEmpty(newid))
			throw new Exception("没注册成功!");
	}


	protected void debug(String msg) {
		Lg.debug("" + getClass().getSimpleName() + ">>>" + msg);
	}


	public void delete() {
		if(mTableName==null) return;
		
		String sql = "Delete from "+ mTableName;
		try {
			execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}

	/**
	 * An empty where deletes every row. Otherwise the clause is appended after "1=1" with "and"
	 * added when missing, e.g. "id=3" gives "Delete from T Where 1=1  and id=3".
	 */
	public void deleteSqlWhere(String where) {
		if (mTableName == null)
			return;

		if (isEmpty(where))
			delete();
		else {
			String tmp = where.toLowerCase().trim();
			if (!tmp.startsWith("and"))
				where = " and " + where;

			String sql = "Delete from " + mTableName + " Where 1=1 " + where; 
			try {
				execSQL(sql);
			} catch (Exception e) {
				error(e);
			}
		}
	}

	/**
	 * Empty or "null" input and encoding failures all give "".
	 */
	protected String encode(String param) {
		if (isEmpty(param))
			return "";

		try {
			return URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			error(e);
		}
		return "";
	}
	
	public void error(Exception error){
		Lg.error(getClass().getSimpleName() + "____" + error);
		Lg.error(error);
	}
	
	protected void error(String msg) {
		Lg.error("" + getClass().getSimpleName() + "____" + msg);
	}
	
	public abstract void exec() throws Exception ;


	/**
	 * Database exceptions propagate to the caller; delete and deleteSqlWhere catch and log them.
	 */
	protected void execSQL(String sql) {
		db.execSQL(sql);
	}

	protected void execSQL(String sql, Object[] paras) {
		db.execSQL(sql, paras);
	}

	/**
	 * A null where returns false. getValue returns "" when no row matches, so an empty value means
	 * no match.
	 */
	public boolean existsWhere(String where) {
		if(where ==null)
			return false;

		String tmp = where.toLowerCase().trim();
		if(!tmp.startsWith("and"))
			where = " and " + where;
		String value = getValue("Select 1 from " + mTableName + " where 1=1 "+where+" limit 1");
		return isNotEmpty(value);
	}
	/**
	 * Unlike the public overload, where must not be null. paras are bound to its placeholders, and
	 * a null or zero-length value counts as no match.
	 */
	protected boolean existsWhere(String where, String[] paras) {
		String sql = "Select * from "+mTableName + " where 1=1";
		if(where.trim().toLowerCase().startsWith("and"))
			sql += " "+where;
		else
			sql += " and " + where;
		
		Object value = db.getValue(sql,paras);
		return (value==null || value.toString().length() ==0) ?false:true;
	}

	public ArrayList<HashMap<String, String>> findList() {
		String sql = "Select * from " + mTableName;
		return db.findBySql(sql);
	}
	
	public ArrayList<HashMap<String, String>> findList(String sql) {
		return db.findBySql(sql);
	}
	/**
	 * Unlike the other where helpers, a clause without a leading "and" is used as is, e.g. "id=3"
	 * gives "Where id=3"; one with "and" gets "1=1" in front.
	 */
	public ArrayList<HashMap<String, String>> findListSqlWhere(String where) {
		if (isEmpty(where))
			return findList();
		else {
			if (where.trim().toLowerCase().startsWith("and"))
				where = " 1=1 " + where;
			String sql = "Select * from " + mTableName + " Where " + where 
					;
			return db.findBySql(sql);
		}
	}

	public String getAppName() {
		return ApkUtils.getPackageName(context);
	}

	public String getAppTitile() {
		return getAppName();
	}

	/**
	 * The cached value doubles as the XML default, so once it is non-empty it is returned without
	 * reading XML again.
	 */
	public String getBrand() {
		if(mBrand==null || "".equals(mBrand))
			mBrand = XmlUtils.getFromXml(context, CONST_Brand, mBrand);
		return mBrand;
	}

	/**
	 * Builds one placeholder per comma-separated field, e.g. "a,b,c" gives "?,?,?"; empty fields
	 * give "".
	 */
	protected String getFieldParam(String fields) {
		if (isEmpty(fields)) {
			error("mFields is null");
			return "";
		}
		String[] fs = fields.split(",");
		StringBuilder para = new StringBuilder();
		for (String s : fs) {
			para.append(",?");
		}
		return para.substring(1);
	}


	
	/**
	 * Falls back to the upper-case key, e.g. {"NAME":"x"} with key "name" gives "x". It logs when
	 * the key appears somewhere in the JSON in another case, and the text "null" becomes "".
	 */
	protected String getJsonValue(JSONObject job, String key) {
		String value = job.optString(key);
		if (isEmpty(value)) {
			if (job.has(key.toUpperCase()))
				value = job.optString(key.toUpperCase());
			else {
				if (job.toString().toUpperCase().indexOf(key.toUpperCase()) > -1) {
					error(job.toString()+" >>>getJsonValue/设计错误,没找到:"+key);
				}
			}
			if("null".equals(value))
				value = "";
			return value;
		}
		if("null".equals(value))
			value = "";
		return value;
	}

	
	protected String getMsg(int id){
		return context.getResources().getString(id);
	}

	protected String getMyMD5UID() {
		return Chat_BindDao.getMyMD5UID(context);
	}

	/**
	 * When the key is missing, the default is stored in sysParam so later reads find it. Query
	 * errors are logged and the default is returned.
	 */
	protected String getParamFromDB(String key, String defaultValue) {
		String sql = "Select value From sysParam Where key='" + key + "'";
		try {
			Object value = db.getValue(sql);
			if (value != null)
				return value.toString();

			saveParamToDB(key, defaultValue);
			return defaultValue;

		} catch (Exception e) {
			error("错误:" + e.getMessage());
		}
		return defaultValue;
	}
	
	public String getPhoneModel(){
		if(mModel==null || "".equals(mModel))
			mModel = XmlUtils.getFromXml(context, CONST_Model, mModel);
		
		return mModel;
	}
	/**
	 * Both sizes are reloaded when either is missing or "0". The result is "width,height", e.g.
	 * "720,1280", or "0,0" when unknown.
	 */
	public String getPhoneSize(){
		if(mPhoWidth==null || "".equals(mPhoWidth) || "0".equals(mPhoWidth)|| mPhoHeight==null|| "".equals(mPhoHeight) || "0".equals(mPhoHeight)){
			mPhoWidth =XmlUtils.getFromXml(context, CONST_PhoWidth, "0");
			mPhoHeight = XmlUtils.getFromXml(context, CONST_PhoHeight, "0");
		}
		
		return mPhoWidth+","+mPhoHeight;
	}
	
	public String getString(Cursor c,int index){
		return db.getString(c, index);
	}
	
	public String getString(Cursor c,String fieldName){
		return db.getString(c, fieldName);
	}
	
	/**
	 * Cached in the static Const.sta_userNo. It tries the XMPP login id first, then sysParam's
	 * openfireId, and still returns "" after logging when both are empty.
	 */
	protected String getUserNo() {
		if (isEmpty(Const.sta_userNo)) {
			Const.sta_userNo = XmppLogin.getInstance(context).getLoginId();
			if(isEmpty(Const.sta_userNo))
				Const.sta_userNo = getParamFromDB("openfireId", "");
			
			if (isEmpty(Const.sta_userNo)) {
				error("登录帐号还没始化好，检查是否注册失败了! ");
			}
		}
		return Const.sta_userNo;
	}
	/**
	 * Each instance holds its own lock, and DBManager is initialised with the helper before every
	 * query. A null value gives "".
	 */
	public synchronized String getValue(String sql) {
		DBHelper dbHelper = DBHelper.getHelper(context);
		DBManager.initializeInstance(dbHelper);
		
		Object value = db.getValue(sql);
		if (value != null)
			return value.toString();
		return "";
	}

	protected boolean hasReg() {
		String openfireId = XmppLogin.getInstance(context).getLoginId();
		return isEmpty(openfireId) ? false : true;
	}

	protected void info(String msg) {
		Lg.info(getClass().getSimpleName() + ">>>" + msg);
	}

	/**
	 * Failures are logged with the SQL and each parameter and return false instead of throwing.
	 */
	public boolean insert(final String sql, final Object[] paras) {
		try {
			db.execSQL(sql, paras);
			return true;
		} catch (Exception e) {
			error("____error:" + sql);
			printLn(paras);
			error(e);
			return false;
		}
	}

	/**
	 * paras must match mFields in count and order.
	 */
	public boolean insert(final Object[] paras) {
		if(mTableName==null)
			return false;
		
		String sql = "Insert Into " + mTableName + "(" + mFields + ") values(" + getFieldParam(mFields) + ")";
		return insert(sql, paras);
	}
	
	public boolean insertFieldValue(String fields, final Object[] mFieldV) {
		String sql = "Insert Into " + mTableName + "(" + fields + ") values("
				+ getFieldParam(fields) + ")";
		try {
			db.execSQL(sql, mFieldV);
			return true;
		} catch (Exception e) {
			error("____error:" + sql);
			error(e);
			return false;
		}
	}

	/**
	 * The literal "null" counts as empty because values built by concatenating JSON opt results
	 * can hold it.
	 */
	protected boolean isEmpty(String str) {
		return (str == null || str.trim().length() == 0 || "null".equals(str)) ? true
				: false;
	}
	protected boolean isNotEmpty(String star) {
		return isEmpty(star) ? false : true;
	}
	
	/**
	 * The callback gets (false, "") when busy and (false, message) when offline. Otherwise the
	 * Handler delivers the result on the thread that called loadData, which needs a Looper.
	 */
	public void loadData(final IDaoCallback callback) {
		debug("___loadData from remote>>>>>"+getClass().getSimpleName());
		if (mIsBusy) {
			error("正在查询中,提交太过频繁!");
			if(callback!=null)
				callback.exec(false,"");
			return;
		}
		if(!NetUtils.getInstance(context).isNetworkConnected()) {
			error("无网络连接!");
			if(callback!=null)
				callback.exec(false,"无网络连接!");
			
			ToastUtils.show(context, "无网络连接!");
			return;
		}
		
		final Handler handler = new Handler(){
			// what 0 means exec finished; what 1 carries the mapped error text in obj.
			public void handleMessage(android.os.Message msg) {
				if(callback!=null){
					if(msg.what>0){
						callback.exec(false, msg.obj);
						
					}else{
						callback.exec(true, "");
					}
				}
			}
		};
		
		new Thread() {
			public void run() {
				try {
					mIsBusy = true;
					exec();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					error(e);
					// Maps exception text to a short user message, e.g. a "Read timed out" socket
					// error becomes the timeout message; other text stays as e.toString().
					String msg = e + "";
					if(e ==null){
						msg = "未知异常";
					}else if (msg.indexOf("timed out") >= 0 || msg.indexOf("Timeout") >= 0) {
						msg = "连接服务器超时!";
					} else if (msg.indexOf("refused") >= 0) {
						msg = "连接服务器异常!";
					} else if (msg.indexOf("No route") >= 0 || msg.indexOf("network") >= 0
							|| msg.indexOf("网络")>= 0) {
						msg = "网络异常!";
					}
					// The log is posted from the worker thread before the failure reaches the
					// Handler.
					saveLog(msg, e+"");
					handler.sendMessage(handler.obtainMessage(1, msg));
				}finally{
					mIsBusy = false;
				}
			}
		}.start();
	}

	/**
	 * Keys are matched case-insensitively and the first match wins. A missing key logs and returns
	 * "", while a null value returns "null".
	 */
	protected String optString(Map<String, String> map, String key) {
		if (key == null)
			return "";

		if (map != null&& map.size()!=0) {
			boolean isSet = false;
			String value = "";
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getKey()==null) {
					continue;
				} else {
					String tempKey = (entry.getKey()).toString();
					if (key.equalsIgnoreCase(tempKey)) {
						isSet = true;
						value = "" + entry.getValue();
						Lg.debug("    " + tempKey + "=" + value);
						break;
					}
				}
			}
			if(!isSet){
				error("__no find key=" + key);
			}
			return value;
		}
		return "";
	}

	protected void postData(Map<String, String> params) {
		postData(params, null);
	}

	/**
	 * A null or empty dataURL posts to base_url. With no network it returns without throwing, so
	 * exec carries on as if the post had run.
	 */
	protected void postData(Map<String, String> params, String dataURL) {
		try {
			if(!NetUtils.getInstance(context).isNetworkConnected()) {
				error("无网络连接!");
				ToastUtils.show(context, "无网络连接!");
				return;
			}

			String url = base_url;
			if(dataURL!=null && dataURL.length()!=0)
				url = dataURL;
			String result =HttpJsonUtils.post(url, params);
			
			Lg.error(url+params.toString());
			debug("返回结果:" + result);
			if(isNotEmpty(result)){
				// Unescapes &lt; and &gt; before parsing.
				result = result.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
				
				JSONObject job;
				try {
					job = new JSONObject(result);
				} catch (Exception e) {
					Lg.error("解析JSONObject失败:"+result);
					throw e;
				}
				
				// without "code" or "data" keys the whole response is handed on as data
				String data=result, status="", type="", code="";
				// With "code", status and code both take its value and type comes from data_type,
				// which becomes "null" when absent, so analyseTypeData is then called with "null".
				// With only "data", status comes from "status" and type is optional.
				if(job.has("code")){
					data = job.opt("data") + "";
					status = job.opt("code") + "";
					code = job.opt("code") + "";
					type = "" + job.opt("data_type");

				}else if(job.has("data")){
					data = job.opt("data") + "";
					status = job.opt("status") + "";

					if(job.has("type"))
						type = "" + job.opt("type");
				}
				
				debug("return data:" + data);
				// data of "null" or blank skips both parse hooks.
				if (!isEmpty(data)) {

					if(type==null || type.length()==0){
						try {
							analyseData(data);
						}catch(Exception e){
							Lg.error("解析错误>>>>>"+data);
							saveLog("data-解析错误", data+",  "+url+", "+params);
							throw e;
						}
					} else {
						try {
							analyseTypeData(type, data);
						}catch(Exception e){
							Lg.error("解析错误>>>>>"+data);
							saveLog("data-解析错误", data+",  "+url+", "+params);
							throw e;
						}
					}
				}

				// For replies with a "code" key, the code itself goes through analyseStatus, so a
				// plain "0" throws here.
				if (!isEmpty(status)) {
					try {
						analyseStatus(status);
					}catch(Exception e){
						Lg.error("解析错误>>>>>"+status);
						saveLog("status-错误", status+",  "+url+", "+params);
						throw e;
					}
				}
				
				// Runs only after status passed, so analyseCodeData sees successful replies.
				if (!isEmpty(code)) {
					try {
						analyseCodeData(code, type, data);
					}catch(Exception e){
						Lg.error("解析错误>>>>>"+status);
						saveLog("code-错误", status+",  "+url+", "+params);
						throw e;
					}
				}

			}else{
				// An empty reply is logged and sent as a log but does not throw.
				error("");
				saveLog("返回exception结果: ", result+",  "+url+", "+params);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Tags longer than 30 characters are cut to 30. Version, device info and the last location are
	 * appended to the message.
	 */
	public void saveLog(String tag, String msg) {
		String phoneInfo = "Version:"+ApkUtils.getAppVersionCode(context)+","+ApkUtils.getAppVersionName(context)+
				", PhoInfo:"+getBrand()+","+getPhoneModel()+","+ getPhoneSize(); 	
		AppConnDao dao = new AppConnDao(context);
		LogPost.postMsg(context, tag !=null&&tag.length()>30?tag.substring(0, 30):""+tag, msg+", "+phoneInfo+", local:"+dao.getLastLocation());
	}
	
	/**
	 * Updates the row when the key exists and inserts it otherwise; parameter order matches both
	 * statements. Errors are only logged.
	 */
	protected void saveParamToDB(String key, String value) {
		String sql = "Select value From sysParam Where key='" + key + "'";
		try {
			String newSql = db.exists(sql)?"Update sysParam set value=? Where key=?":
				"Insert Into sysParam(value,key) values(?,?)";
			Object[] paras = new Object[] { value, key };
			db.execSQL(newSql, paras);

			debug(" value=" + value + ",key=" + key);
		} catch (Exception e) {
			error("错误:" + e.getMessage());
		}
	}
	
	/**
	 * Empty or unparsable text, e.g. "12a", gives 0.
	 */
	protected int strToInt(String value){
		if(isEmpty(value))
			return 0;
		
		try{
			return Integer.valueOf(value);
		}catch(Exception e){
			Lg.error(e);
		}
		return 0;
	}
	
	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as unchecked at call sites, so checked exceptions pass without being
		// declared. The method never returns; callers write "throw rethrow(t)" so the compiler
		// sees the path end.
		throw (T) thrown;
	}
	
	/**
	 * isOk is true only when exec finished without an exception; msg carries the error text
	 * otherwise.
	 */
	public interface IDaoCallback {
		public void exec(boolean isOk, Object msg);
	}

}
