/*
 * Fetches one operator's profile from the mobile API and caches it in the local UserInfo table,
 * keyed by the current user number and an openfireId. A caller sets the public openfireId field
 * and then calls exec. exec sends the GET request and passes a non-empty reply to analyseJson,
 * which hands the data object to analyse. analyse copies the JSON into the public fields and then
 * inserts or updates the row. insertToList can afterwards copy that cached row into ServiceUsers.
 * A server failure surfaces as an exception carrying the status, which is also kept in
 * ret_err_msg.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.HttpJsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class UserInfoDao  extends Yst_BaseDao {

	public static final String FIELDS = "myUID,openfireId, name,userPhoto,tell,position,qq,email,otherText, modifyDate";
	public static final String TABLE_NAME = "UserInfo";
	
	public UserInfoDao(Context context) {
		super(context, TABLE_NAME ,FIELDS);
		
	}
	
	public String ret_err_msg="";

	/** 执行删除, 然后修改新记录,再执行插入 */
	@Override
	public void exec() throws Exception{
			String ret ="";
			// actionTime is in seconds since the epoch. openfireId must be set beforehand,
			// otherwise the text "null" is sent.
			String params="action=serviceInfo&viIden="+Const.vilden+"&comId="+Const.comId+"&guestId="+getUserNo()+"&actionTime="+System.currentTimeMillis()/1000
													+"&openfireId="+openfireId;
			ret = new HttpJsonUtils().getResultStr(  UrlConst.BASE_URL +"?" + params);
			ret_err_msg="";
			debug("返回结果: " + ret);
			
			
			if (isNotEmpty(ret)) {
					analyseJson(ret);

			} else {
					error( "返回结果为空");
			}

	}
	
	

	private boolean analyseJson(String ret) throws Exception {
				JSONObject jRet = new JSONObject(ret);
				String data = "" + jRet.opt("data");
				// opt returns null for a missing key, and the concatenation turns that into the
				// text "null". The check therefore fails when data is missing or contains no
				// "name".
				if (data==null || data.indexOf("name") == -1) {//判断是否没有 正确内容
					String result = "" + jRet.opt("status");
					error("执行失败,result=" + result);
					ret_err_msg=result;
					throw new Exception(result);
				}
				 

				JSONObject jData = new JSONObject(data);
				
				
				analyse(jData);

		 
		return false;
	}
	
	public String myUID;//个人登录的身份
	public String opID;//运营人员的openfireId
	public String openfireId;//运营人员的openfireId
	public String name;
	public String userPhoto;
	public String tell;
	public String position;
	public String qq;
	public String email;
	public String otherText;
	public String modifyDate;
	public String helloText;
	
	private boolean analyse(JSONObject jChild) {
			myUID = getUserNo(); //个人登录的身份
			name = "" + jChild.opt("name"); 
			userPhoto = "" + jChild.opt("userPhoto"); 
			tell = "" + jChild.opt("tell"); 
			position = "" + jChild.opt("position"); 
			qq = "" + jChild.opt("qq");
			email = "" + jChild.opt("email");
			otherText = "" + jChild.opt("otherText");
			modifyDate = DateUtils.formatDateTime(new Date());
			// The response's openfireId goes to opID, while the row key below uses the openfireId
			// field set before exec.
			opID = "" + jChild.opt("openfireId"); //运营人员的openfireId
			helloText = "" + jChild.opt("helloText");
	 
			debug("    -->>"+ openfireId+","+ name+","+ userPhoto+","+ email+","+ otherText  );
			
			
	
			Object[] val=new Object[]{ myUID,openfireId, name,userPhoto,tell,position   ,qq,email,otherText ,modifyDate };
			if (!exists(openfireId)) {//如果不存在就插入
						insertFieldValue("myUID,openfireId, name,userPhoto,tell,position" +
												"  ,qq,email,otherText, modifyDate", val);
					 
			} else {//存在就修改
						// The update leaves modifyDate unchanged, and its errors are logged rather
						// than thrown.
						String sql="Update UserInfo set name=?,userPhoto=?,tell=?,position=? ,qq=?,email=?,otherText=?  Where myUID=? and openfireId=?";
						Object[] val2=new Object[]{ name,userPhoto,tell,position,qq,email,otherText,myUID,openfireId};
						try {
							execSQL(sql, val2);
						} catch (Exception e) {
							error(e) ;
						}
			} 
			
			return true;
	
		}

	/**是否存在*/
	private boolean exists(String openfireId) {
		return existsWhere(" myUID='" + getUserNo() + "' and openfireId='"
					+ openfireId + "' ");
	}

	/**把运营人员插入到服务列表中
	 * */
	public void insertToList(String openfireId) {
		// Copies the cached UserInfo row, so exec must have stored it first; with no matching row,
		// nothing is inserted. msgCnt and online start at 1.
		String sql=" Insert Into ServiceUsers(myUID,opID,openfireId, name,userPhoto,tell,position,msgCnt,online) " +
				" Select myUID,openfireId as opID,openfireId, name,userPhoto,tell,position,'1','1' from  UserInfo " +
				"Where myUID=? and openfireId=?";
		try {
			Object[] val=new Object[]{getUserNo(),openfireId };
			execSQL(sql, val);
		} catch (Exception e) {
			error(e);
		}
	}
 
}
