/*
 * Runs a single chat screen that talks either to an automated answering service ("robot" mode,
 * through the Chat_* DAO requests) or to a human agent through the YoukeApi/MsgSend messaging
 * layer. onCreate reads the recipient from the launching intent, and initCreate picks the mode
 * from the static fields of Chat_GetScheduleModeDao, builds the views and registers one
 * MessageListener. Outgoing text goes click_send → sendMsg, then to sendMsgTxt (human) or
 * sendMsgByRobot (robot); uploads go through ImagePhotoChat/AudioSoundChat callbacks. Incoming
 * receipts, presence, transfer, invite and end-of-session messages are routed by regListener into
 * mList, which the ChatAdapter displays. Two timers poll the queue position and watch for an idle
 * session, and the static mRobotModel, sessionId and mNewRec are shared by every instance in the
 * process.
 */
package com.torvero.android.yst.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.adapter.ChatAdapter;
import com.torvero.android.yst.ui.chat.adapter.ChatCorrelationAdapter;
import com.torvero.android.yst.ui.chat.chatcs.AudioSoundChat;
import com.torvero.android.yst.ui.chat.chatcs.AudioSoundChat.ICallbackAudio;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.android.yst.ui.chat.chatcs.FaceImageUtils;
import com.torvero.android.yst.ui.chat.chatcs.ImagePhotoChat;
import com.torvero.android.yst.ui.chat.chatcs.ImagePhotoUpload;
import com.torvero.android.yst.ui.chat.chatcs.MsgSend;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.android.yst.ui.users.ActivityUserInfo;
import com.torvero.android.yst.ui.utils.GoodsUtils;
import com.torvero.android.yst.ui.utils.NetCheck;
import com.torvero.android.yst.ui.utils.NetCheck.INetCallback;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.BaseApi.LocalListener;
import com.torvero.yst.api.BaseApi.LoginListener;
import com.torvero.yst.api.BaseApi.MessageListener;
import com.torvero.yst.api.Const;
import com.torvero.yst.api.app.RegServer;
import com.torvero.yst.dao.ChatMsgListDao;
import com.torvero.yst.dao.Chat_BindDao;
import com.torvero.yst.dao.Chat_GetOPInfoDao;
import com.torvero.yst.dao.Chat_GetRobotInfoDao;
import com.torvero.yst.dao.Chat_GetScheduleModeDao;
import com.torvero.yst.dao.Chat_KCXPLoginDao;
import com.torvero.yst.dao.Chat_RobotAskDao;
import com.torvero.yst.dao.Chat_RobotCorrelationDao;
import com.torvero.yst.dao.Chat_RobotSessionDao;
import com.torvero.yst.dao.Chat_ServiceDelNumDao;
import com.torvero.yst.dao.Chat_ZPFLoginDao;
import com.torvero.yst.dao.Chat_putStatisticsDao;
import com.torvero.yst.dao.Chat_putStatistics_endsessionDao;
import com.torvero.yst.dao.Chat_putStatistics_firstmsgDao;
import com.torvero.yst.dao.FaqListDao;
import com.torvero.yst.dao.Faq_DtlDao;
import com.torvero.yst.dao.Faq_TitleDao;
import com.torvero.yst.dao.GetRecordCustomDao;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.UserInfoDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.Yst_BaseDao.IDaoCallback;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.dao.beans.FaqDtlBean;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.DialogUtils;
import com.torvero.yst.utils.FileDownloadUtils;
import com.torvero.yst.utils.FileDownloadUtils.ICallbackDownload;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.KeyBoaardUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.ChatProtocol;
import com.torvero.yst.xmpp.XmppChatListener;
import com.torvero.yst.xmpp.XmppLogin;
import com.torvero.yst.xmpp.XmppSendMsg;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and touch listener, so most buttons are dispatched in onClick and
 * onTouch by comparing view ids resolved at run time through ResUtils rather than R constants.
 */
public class ActivityChat extends Activity implements OnClickListener,OnTouchListener{
	/**
	 * Negative ids mark synthetic rows appended to mList instead of stored messages: CHAT_CUSTOMER
	 * when an agent is assigned (showChatByService, transfer), CHAT_TRANSFER on transfer,
	 * CHAT_CUSTOMER_END when the agent ends the session and CHAT_SYSTEM_END when the idle timer
	 * ends it.
	 */
	public static final int CHAT_CUSTOMER = -1;
	public static final int CHAT_CUSTOMER_END = -4;
	public static final int CHAT_SYSTEM_END = -5;
	public static final int CHAT_TRANSFER = -2;
	/**
	 * Keys and values read from the launching intent; onCreate reads CONST_NO, CONST_NAME,
	 * CONST_IMG, CONST_TELL and CONST_TOMD5UID, and initCreate reads CONST_sendUserId as a
	 * fallback recipient.
	 */
	public static final String CONST_HELLO_TEXT = "helloText";
	public static final String CONST_IMG = "img";
	public static final String CONST_IS_CHATUSERLIST = "1";
	public static final String CONST_NAME = "name";
	public static final String CONST_NO = "no";
	public static final String CONST_STATUS = "online";
	public static final String CONST_TELL = "tell";
	public static final String CONST_TOMD5UID = "touid";
	public static final String CONST_sendUserId = "sendUserId";

	/**
	 * One loading dialog shared by all instances: showLoading creates it once and only updates the
	 * message afterwards, and hideLoading cancels it and drops the reference so the next call
	 * builds a new one.
	 */
	private static RoundProgressDialog mRoundProgressDialog;
	private  static List<String> mHelloListCache = new ArrayList<String>();
	/**
	 * Set once, when the class is loaded, to the load time in milliseconds; it is passed with
	 * every send and resend, so all chat screens in the same process share one session id.
	 */
	public static String sessionId = ""+System.currentTimeMillis();
	private MsgSend msgSend = new MsgSend(this);//发送消息对象

	private TextView yst_txt_text,yst_txt_msg;

	private ImagePhotoChat mImgPho = null;

	/**
	 * Local message store; getData pages history, getDiffTime/getLastSumTime feed the time
	 * grouping in addRecMsg/addSendMsg, and insert/update calls persist send results.
	 */
	private Chat_GetScheduleModeDao dao_scheduleMode = new Chat_GetScheduleModeDao(this);
	private ChatMsgListDao dao_chat = new ChatMsgListDao(this);
	/**
	 * Cached list of service agents; supplies names, photos and greetings, the queue position
	 * (m_queue_count) and per-user unread counts cleared by clearMsgNum.
	 */
	private ServiceUsersDao dao_servers = new ServiceUsersDao(this);

	/**
	 * Created with getNetCallback, so a network error from the checker flips the header to the
	 * offline state through initOnlineStatus("0").
	 */
	private NetCheck netchk = new NetCheck(this, getNetCallback());
	/**
	 * Static, so a mode switch made by invite, setConvertStatus or showChatByService is seen by
	 * every instance, and initCreate recomputes it on each run.
	 */
	public static boolean mRobotModel = false;//是否机器人模式


	private ChatStatus mStatus;
	Handler mHandler;

	/**
	 * The robot session key is the creation time in whole seconds, as a string.
	 */
	private Chat_RobotSessionDao mRobotSessionDao = new Chat_RobotSessionDao(this,System.currentTimeMillis()/1000+"");	//机器人session
	private Chat_GetRobotInfoDao mRobotInfoDao = new Chat_GetRobotInfoDao(this);//机器人信息
	private Chat_RobotCorrelationDao mRobotCorrelationDao = new Chat_RobotCorrelationDao(this);//机器人关联问题列表
	UserInfoDao mUserInfoDao = new UserInfoDao(this);//用户信息(包括人工坐席)
	private BaseApi.MessageListener mMessageListener;

	//删除键:只剩一个字符时发送空的输入状态
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// When delete is pressed with exactly one character left the field will be empty
			// afterwards, so an empty input state is sent here; returning false lets the EditText
			// still perform the deletion.
			if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
					&& yst_ed_msg.getText().toString().length() == 1){
				try {
					sendTempTxt("");
				} catch (Exception e) {
					Lg.error("onkeydel:"+e.toString());
				}
			}
			return false;
		}
	};

	/**
	 * Recomputed in initCreate: true when either MD5 id is missing, meaning the chat is with a
	 * service agent rather than with another user addressed by MD5 id.
	 */
	private boolean mIsServiceUsers = true;	//聊天人员是否是客服
	private String mRobotImg; //机器人缓存图片
	private String mToChatUserNo;//聊天人对象
	private String mToChatUserName;//聊天人对象名称
	private String mToChatUserImg;//聊天人对象头像
	private String mToChatUserTell;//聊天人对象电话
	private String mFromUID;//我的openfire id
	private String mFromMD5UID;//我的md5 id

	private String mToMD5UID;//目标md5 id
	/**
	 * Statistics record id returned by createNewChat; updateOnEnd, updateOnFirstMsg and
	 * showEndSession do nothing when it is empty, so a failed statistics call silently disables
	 * end-of-session reporting.
	 */
	private String m_chat_id;//统计id
	/**
	 * Time of the last delivery receipt; getLastTime turns it into whole minutes for the
	 * idle-session check in lastHandler.
	 */
	private long lastMsgTime;//最后一次会话信息时间
	private boolean mIsUploadFile = false;//是否正在上传文件
	/**
	 * Counts sent and received messages; once above zero, leaving a human chat first shows the
	 * end-session panel instead of finishing.
	 */
	private int mMsgCnt = 0;
	/**
	 * Only the first agent invite is acted on; invite clears this flag and onOtherMsg ignores
	 * later invites.
	 */
	private boolean isFirstInvite = true;//是否是第一次接受客服的邀请
	/**
	 * Guards updateOnFirstMsg so the first-message statistic is posted once per activity.
	 */
	private boolean hasUpdateFirstMsg = false;

	/**
	 * getFromUID/getToUID split this value at its first underscore; with the initial empty string
	 * both return an empty string.
	 */
	private String mSubject = "";

	private TextView yst_comm_title;
	private TextView yst_btn_convert_user;

	private View yk_btn_sound,yk_btn_imgbq,yk_btn_more_audio;
	private View yst_btn_send,yst_btn_send2,yst_chatnew_btn_more;

	private ImageView yk_iv_imgbq;
	private EditText yst_ed_msg;
	private EditText yst_ed_msg2;

	private View yst_layout_send;
	private View yst_layout_audio;
	private View yst_layout_foot_emoj;//表情(动画) （可选）
	private View yst_layout_imgpho_all;//图片视频按钮

	ListView mListView;
	ChatAdapter mChatAdapter;
	List<ChatMsgBean> mList;


	private View yst_page_faq;
	private TextView txt_faq_content_1,txt_faq_content_2,txt_faq_content_3;
	private View line_faq_content_1,line_faq_content_2,line_faq_content_3;
	private Faq_TitleDao dao_title;
	private Faq_DtlDao mFaq_DtlDao;

	private View yst_view_queue;
	private String QUE_TIPS = "您问的是否是以下问题，点击即可得到对应的答案：";
	private View yst_chat_container_login,yst_chat_container_endsession,
	yst_chat_container_pfview,	yst_chat_container_pjview,
	//手动满意度相关
	yst_chat_container_correlation;//关联问题
	private ListView yst_lv_correlation;	//关联问题列表
	private ChatCorrelationAdapter mCorrelationAdapter;//适配器
	private View yst_endsession_check;
	private AudioSoundChat soundPlay;//声音控件
	/**
	 * Static counter for the _id of locally added sent rows, starting at 10000 and incremented on
	 * each addSendMsg/addSendMsg_Goods call across all instances.
	 */
	static int mNewRec = 10000;

	// 底部按钮相关
	private RadioGroup radioGroup;
	private ViewPager viewPager;// 可以左右滑动的控件
	/**
	 * Last dot index highlighted by setStatus(int); the radio listener compares against it to
	 * avoid redrawing the same dot.
	 */
	private int mLastIndex = -1;
	DialogUtils dailog;
	/**
	 * Agents gathered by invite and showChatByService; it is only appended to, so repeated loads
	 * accumulate entries.
	 */
	private List<ServiceUserBean> chatUserList = new ArrayList<ServiceUserBean>();

	/**
	 * DialogUtils gets the activity before onCreate runs, so it must not touch views or resources
	 * at construction.
	 */
	public ActivityChat(){
		dailog = new DialogUtils(this);
	}


	/**
	 * Calling needs a stored phone number; the number is handed to CallPhoneDialog as the "mobile"
	 * extra.
	 */
	private void click_call(){
		if(TextUtils.isEmpty(mToChatUserTell)){
			ToastUtils.show(this, "号码不能为空");
			return;
		}
		startActivity(new Intent(this, CallPhoneDialog.class).putExtra("mobile", mToChatUserTell));
	}

	private void click_sel_img(View v){
		mImgPho.selectImage();
	}

	/**
	 * Robot mode uses the second input field; empty text or more than 500 characters is refused
	 * with a toast, and the current time in milliseconds becomes the message id.
	 */
	private void click_send(View v){
		String msg = yst_ed_msg.getText().toString();
		if(mRobotModel){
			msg = yst_ed_msg2.getText().toString();
		}
		if(!isNotEmpty(msg)){
			ToastUtils.show(this, "请输入发送内容");
			return;
		}
		if(msg.length()>500){
			ToastUtils.show(this, "字数超过500，请删减后再发");
			return;
		}
		sendMsg(""+System.currentTimeMillis(), msg, true);
		yst_ed_msg.setText("");
		yst_ed_msg2.setText("");
	}

	/**
	 * Needs a location callback registered on BaseApi; on success the loading dialog is hidden and
	 * the coordinates are sent as a position message through sendPos.
	 */
	private void click_send_pos(View v){
		if(BaseApi.instance.getListenerLocal()==null){
			showMsg("获取位置失败,请定义好api定位方法[setListenerLocal]。");
			return;
		}
		dailog.showDailogLoading("正在获取您的位置,请稍后...");
		BaseApi.instance.getListenerLocal().onExec(new LocalListener() {
			@Override
			public void onSucess(double mlat, double mlng, String mAddr) {
				dailog.hideDailogLoading();
				debug(mAddr);
				sendPos(""+mlat, ""+mlng);
			}

			@Override
			public void onExec(LocalListener localListener) {
			}

		});


	}

	private void click_take_pho(View v){
		mImgPho.takePhoto();
	}

	private void click_video(){
		mImgPho.takeVideo();
	}


	private void connectListener() {
	}


	/**
	 * Posts a statistics record for the agent; on success its id becomes m_chat_id and a newChat
	 * JSON carrying that id (sID) and the visitor number (vID) is sent as an uncached first
	 * message, while a failure leaves m_chat_id empty.
	 */
	private void createNewChat() {
		/* 客服接待 */
		final Chat_putStatisticsDao dao = new Chat_putStatisticsDao(this);
		dao.m_opID = mToChatUserNo;
		dao.m_op_name = mToChatUserName;
		dao.postData(new Yst_BaseDao.IDaoCallback() {

			@Override
			public void exec(boolean isOk, Object result) {
				if(!isOk)return;
				m_chat_id = dao.m_id;
				try {
					String msgFirst = "{\"type\":\"newChat\",\"sID\":\""+dao.m_id+"\",\"vID\":\""+Const.sta_userNo+"\"}";
					sendFirstMsg(msgFirst);
				} catch (Exception e) {
					Lg.error(e);
				}
			}

		});
	}

	private void doDeleteInput(){
		clearLastInput();
	}

	/**
	 * Two-stage login: the account and password are checked by Chat_KCXPLoginDao, then every
	 * returned field is copied into a Chat_ZPFLoginDao, which doLogin(dao) posts before closing
	 * the login panel.
	 */
	private void doLogin() {
		EditText user_edit = (EditText) findViewById(getId("yst_login_user"));
		EditText psw_edit = (EditText) findViewById(getId("yst_login_pwd"));
		String userName = user_edit.getText().toString();
		String passWord = psw_edit.getText().toString();
		if (isEmpty(userName)) {
			showMsg("请输入资金账号");
		} else if (isEmpty(passWord)) {
			showMsg("请输入密码");
		} else {
			showDailog("请稍后"); //提示框
			//提交客服登录接口，
			final Chat_KCXPLoginDao loginDao = new Chat_KCXPLoginDao(this);
			loginDao.postData(userName, passWord, new IDaoCallback(){

				@Override
				public void exec(boolean isOk, Object result) {
					if(!isOk){
						hideDailog();
						showMsg("登陆失败!");
						return;
					}
					final Chat_ZPFLoginDao dao = new Chat_ZPFLoginDao(ActivityChat.this);

					dao.guestid = loginDao.guestid;
					dao.custid = loginDao.custid;
					dao.custprop = loginDao.custprop;
					dao.market = loginDao.market;
					dao.secuid = loginDao.secuid;
					dao.name = loginDao.name;
					dao.fundid = loginDao.fundid;
					dao.custname = loginDao.custname;
					dao.orgid = loginDao.orgid;
					dao.singleflag = loginDao.singleflag;
					dao.checkpwdflag = loginDao.checkpwdflag;
					dao.lastlogindate = loginDao.lastlogindate;
					dao.lastlogintime = loginDao.lastlogintime;
					dao.lastloginip = loginDao.lastloginip;
					dao.lastloginmac = loginDao.lastloginmac;

					doLogin(dao);
				}

			});
		}
	}


	/**
	 * Builds the emoji pager pages; only one page is added, so the ViewPager adapter reports a
	 * count of 1.
	 */
	private ArrayList<View> getActCls() {
		ArrayList<View> a_lst_ci = new ArrayList<View>();

		View mOtherView = getView("yst_include_chat_foot_emoimgs_viewpager_item1");
		a_lst_ci.add(mOtherView);

		return a_lst_ci;
	}



	/**
	 * Returns the text before the first underscore, e.g. "12_34" gives "12"; with no underscore,
	 * or one at index 0, it returns an empty string.
	 */
	private String getFromUID(String topic){
		if(topic.indexOf("_")>0)
			return topic.substring(0,topic.indexOf("_"));
		return "";
	}



	/**
	 * Goods card fields come from values stored through XmlUtils under GOODS_*; a JSON error is
	 * logged and recorded under a "status" key instead of being thrown.
	 */
	private JSONObject getGoodsData(){
		JSONObject json = new JSONObject();
		try {

			String _title = XmlUtils.getFromXml(this, "GOODS_TITLE", "");
			String _price = XmlUtils.getFromXml(this, "GOODS_PRICE", "");
			String _img = XmlUtils.getFromXml(this, "GOODS_IMG", "");
			json.put("title", _title);
			json.put("image", _img);
			json.put("price", _price);
		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", ""+e);
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	/**
	 * Wraps the goods data as {"type":"goods","data":{...}}, the payload sent by sendGoodsMsgTo.
	 */
	private JSONObject getGoodsJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("type", "goods");
			json.put("data", getGoodsData());
		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", ""+e);
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}


	/**
	 * Created lazily on first use, so it binds to the thread that first calls this, which is the
	 * UI thread in sendAndWaitBack's callers.
	 */
	private Handler getHandler(){
		if(mHandler==null)
			mHandler = new Handler();
		return mHandler;
	}

	private int getId(String resId){
		return ResUtils.getId(getApplicationContext(), resId);
	}

	/**
	 * Whole minutes since the last receipt by integer division, e.g. 270000 ms gives 4; it returns
	 * 0 when no receipt has arrived yet, which keeps the idle check below any threshold.
	 */
	private long getLastTime(){
		if(lastMsgTime!=0){
			long msg = System.currentTimeMillis() - lastMsgTime;
			return msg/1000/60;
		}else{
			return 0; //为了系统的健壮性设为0
		}
	}

	/**
	 * Only the error path acts: the header is set offline; a successful login needs no change
	 * here.
	 */
	private INetCallback getNetCallback() {
		return new INetCallback() {

			@Override
			public void onNetError() {
				initOnlineStatus("0");
			}

			@Override
			public void onLoginSucess() {
			}
		};
	}

	/**
	 * Order card fields come from ORDER_* values stored through XmlUtils, with the same status
	 * fallback as getGoodsData.
	 */
	private JSONObject getOrderData() {
		JSONObject json = new JSONObject();
		try {
			String _title = XmlUtils.getFromXml(this, "ORDER_TITLE", "");
			String _price = XmlUtils.getFromXml(this, "ORDER_PRICE", "");
			String _img = XmlUtils.getFromXml(this, "ORDER_IMG", "");
			String _orderid = XmlUtils.getFromXml(this, "ORDER_ID", "");
			String _time = XmlUtils.getFromXml(this, "ORDER_TIME", "");

			json.put("title", _title);
			json.put("image", _img);
			json.put("price", _price);
			json.put("orderid", _orderid);
			json.put("time", _time);
		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", ""+e);
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	/**
	 * Wraps the order data as {"type":"order","data":{...}}, the payload sent by sendOrderMsgTo.
	 */
	private JSONObject getOrderJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "order");
			json.put("data", getOrderData());
		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", ""+e);
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	/**
	 * Returns the text after the first underscore, e.g. "12_34" gives "34"; with no underscore, or
	 * one at index 0, it returns an empty string.
	 */
	private String getToUID(String topic){
		if(topic.indexOf("_")>0)
			return topic.substring(topic.indexOf("_")+1);
		return "";
	}

	/**
	 * Inflates a layout by name and wires the clickable emoji images inside its
	 * include_chat_event1 container to this activity.
	 */
	private View getView(String v) {
		int resId = ResUtils.getLayoutId(this, v);
		View mView = getLayoutInflater().inflate(resId, null);
		if (mView != null) {
			View yst_include_chat_event1 = mView.findViewById(getId("include_chat_event1"));
			initImageClick(yst_include_chat_event1);
		}
		return mView;
	}


	/**
	 * Null checks let these run before initViews has found the FAQ panel.
	 */
	private void hideFaq(){
		if(yst_page_faq!=null)
			yst_page_faq.setVisibility(View.GONE);
	}

	private void showFaq(){
		if(yst_page_faq!=null)
			yst_page_faq.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses the shared dialog when it exists and only calls show when it is not already showing,
	 * so repeated calls don't stack dialogs.
	 */
	public static void showLoading(Context context, String msg, int type) {
		if (mRoundProgressDialog == null) {
			mRoundProgressDialog = RoundProgressDialog.getInstance(context, msg, false, null, type);
		} else {
			mRoundProgressDialog.setMessage(msg);
		}
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}
	}

	public static void hideLoading() {
		if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.cancel();
			mRoundProgressDialog = null;
		}
	}

	/**
	 * Only hides the panel; the login state is left as it is.
	 */
	private void hideLogin() {
		yst_chat_container_login.setVisibility(View.GONE);
	}


	/**
	 * Called with true from onCreate and with false from showChatByService, which keeps the
	 * existing list and adapter while the mode, recipient, header and greeting are rebuilt. The
	 * order matters: the mode and recipient are settled first, then the views, list and listeners
	 * are built, and the mode-specific greeting runs last because it needs mChatAdapter.
	 */
	private void initCreate(boolean isInitList) {
		mIsServiceUsers = isEmpty(mToMD5UID)||isEmpty(mFromMD5UID);//通过uid联系的方式为好友咨询
		//1.获取聊天模式:机器人或人工
		if(Chat_GetScheduleModeDao.ROBOT.equals(Chat_GetScheduleModeDao.showFirst)){
			mRobotModel = true;
			String mMsg = "1.机器人model";
			debug(mMsg);
			mRobotSessionDao.robotStart();
		}else if(Chat_GetScheduleModeDao.CUSTOMER.equals(Chat_GetScheduleModeDao.showFirst)){
			if(Chat_GetScheduleModeDao.CUSTOMER.equals(this.getIntent().getStringExtra("mode"))){
				mRobotModel = true;
				startActivity(new Intent(this,ActivityAddWorks.class));
			}else {
				mRobotModel = false;
			}

		}else if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)){
			mRobotModel = true;

			String mMsg = "2.机器人model";
			debug(mMsg);
			mRobotSessionDao.robotStart();
		}else{
			// Any other schedule value falls back to human mode, except queue type "q" for a
			// recipient other than "admin", which stays in robot mode.
			if("q".equals(Chat_GetScheduleModeDao.m_o_c_type)&&!"admin".equals(mToChatUserNo)){
				mRobotModel = true;
			}else{
				mRobotModel = false;
			}
			debug("人工model");
		}

		//2 得到聊天人员对象

		if(mToChatUserNo==null||mToChatUserNo.length()==0){
			mToChatUserNo = this.getIntent().getStringExtra(CONST_sendUserId);

			if(mToChatUserNo==null||mToChatUserNo.length()==0){
				showMsg("没定义发送用户值:sendUserId");
			}else{
				mToChatUserNo = this.getIntent().getStringExtra(CONST_sendUserId);
				initSendUserInfo(mToChatUserNo);
			}
		}
		// A missing name or photo triggers a lookup in the cached agent list, or a robot info
		// request in robot mode.
		if(isEmpty(mToChatUserName)||isEmpty(mToChatUserImg)){
			initSendUserInfo(mToChatUserNo);
		}

		debug("____"+mToChatUserNo+","+mToChatUserName+","+mToChatUserImg);

		debug("    mIsServiceUsers="+this.getIntent().getStringExtra(CONST_IS_CHATUSERLIST));

		debug("    md5 from="+mFromMD5UID+", to:mToMD5UID="+mToMD5UID);
		// Chatting with one's own MD5 id shows a toast and finishes.
		if(!isEmpty(mFromMD5UID)&&mFromMD5UID.equals(mToMD5UID) ){
			showMsg("不可以和自己聊天！");
			finish();
		}
		// Set to "robot" in robot mode or to the recipient otherwise; onPause, onResume and
		// onDestroy overwrite it as the screen leaves or regains focus.
		NotiListener.mChatNotiID = mRobotModel?"robot":mToChatUserNo;

		loadUserNewInfo();//刷新用户头像和昵称信息


		// Failures while wiring views are reported as missing resources instead of crashing the
		// screen.
		try {
			initViews();

			initViewPager();

			String mOnline = getIntent().getStringExtra("online");
			initOnlineStatus(mOnline); //在线状态
			setStatus(ChatStatus.SEND_STATUS);

			// The list is built only on the first run, so a mode switch keeps the rows already
			// shown.
			if(isInitList)
				initListView();

			String mTitle = XmlUtils.getFromXml(this, "GOODS_TITLE", "");
			//8 发送商品消息
			if(!mRobotModel&&!isEmpty(mTitle)){
				addSendMsg_Goods(1);
				sendGoodsMsgTo();
			}

			//8 发送订单
			mTitle = XmlUtils.getFromXml(this, "ORDER_TITLE", "");
			if(!mRobotModel&&!isEmpty(mTitle)){
				addSendMsg_Goods(2);
				sendOrderMsgTo();
			}
		} catch (Exception e) {
			Lg.error(e);
			showMsg("资源文件缺失!"+e);
		}



		setEditListener(yst_ed_msg);
		setEditListener(yst_ed_msg2);

		// Registers the message listener after the views exist, since its handlers update them.
		regListener();

		//取消通知
		NotiListener.clearNotification(this);

		//3	绑定所有布局资源文件

		View view = findViewById(getId("include_chat_event1"));
		initImageClick(view);
		//4获得图片上传/
		mImgPho = new ImagePhotoChat(this, sendMsgForImagePhoto());

		//6 设置
		if(mListView!=null)
			mListView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the list collapses any open panel back to the plain input bar,
					// except while the network error state is shown, and also closes the
					// related-question list, keyboard and FAQ.
					if(mStatus!=ChatStatus.NET_ERR&&mStatus!=ChatStatus.SEND_STATUS){
						setStatus(ChatStatus.SEND_STATUS);
					}
					//是否显示关联词列表
					yst_chat_container_correlation.setVisibility(View.GONE);

					if(isShowKeyBoard())
						hideKeyBoard();
					hideFaq();
					return false;
				}
			});

		//7 重置显示消息条数
		dao_servers.clearMsgNum(mToChatUserNo);
		// Resets this conversation's unread count to zero and notifies ListenerManager listeners
		// with "0".
		ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject),"","0");

		//机器人模式:获取机器人信息并显示欢迎语
		if( mRobotModel ){
			// Robot mode fetches the robot's name and face first; the greeting is shown only after
			// that reply, in one of three ways depending on showFirst.
			mRobotInfoDao.postData(new IDaoCallback() {

				@Override
				public void exec(boolean isSucess, Object result) {
					if(isSucess){
						mRobotImg = Chat_GetRobotInfoDao.robotFace;
						mToChatUserName = Chat_GetRobotInfoDao.robotName;
						if(mChatAdapter!=null){
							mChatAdapter.setRobotImg(mRobotImg);
						}
						// Robot-only mode hides the switch-to-agent button and shows the greeting
						// with its related questions.
						if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)){
							setCustTitle(mToChatUserName);
							yst_btn_convert_user.setVisibility(View.GONE);
							saveMyRecMsg(Chat_GetRobotInfoDao.helloText,Chat_GetRobotInfoDao.relationQuestion,true);
						}  
						else if(Chat_GetScheduleModeDao.ONLYCUSTOMER.equals(Chat_GetScheduleModeDao.showFirst)&&
								"q".equals(Chat_GetScheduleModeDao.m_o_c_type)){//如果是打开留言
							// Queue mode: the robot send button stops responding, the header shows
							// the queue position, and on success a timer polls the position every
							// 5000 ms after a 5000 ms delay.
							yst_btn_send2.setClickable(false);
							yst_btn_convert_user.setVisibility(View.VISIBLE);
							yst_btn_convert_user.setText("留言");
							yst_comm_title.setTextSize(14);
							dao_servers.loadData(new IDaoCallback() {
								@Override
								public void exec(boolean isSucess, Object result) {
									if(isSucess){
										setCustTitle("排队中，您在队伍中的第"+ServiceUsersDao.m_queue_count+"位");
										try{
											timer = new Timer(true);
											timer.schedule(task, 5000, 5000);       //timeTask
										}catch (Exception e){

										}
									}else{
										ToastUtils.show(ActivityChat.this, "访问服务器失败，请稍后重试");
									}
								}
							});
						}
						else{
							// Robot with a human option: the switch button stays visible and the
							// greeting is shown.
							yst_btn_convert_user.setVisibility(View.VISIBLE);
							saveMyRecMsg(Chat_GetRobotInfoDao.helloText,Chat_GetRobotInfoDao.relationQuestion,true);
						}
						gotoBottom();
					}else{
						ToastUtils.show(ActivityChat.this,  "请求服务器失败，请稍后重试");
					}
				}
			});
		}else{//人工模式


			// Human agent chat: the greeting comes from mUserInfoDao when invite or transfer
			// filled it, otherwise from the cached agent entry, and any exception from a missing
			// entry is only logged.
			if(mIsServiceUsers){//7 发送新聊天=发送第一次给openfire
				try{
					if(!TextUtils.isEmpty(mUserInfoDao.helloText)){
						mChatAdapter.setUserImg(mUserInfoDao.userPhoto);
						saveMyRecMsg(mUserInfoDao.helloText,"",true);
					}else{
						mChatAdapter.setUserImg(dao_servers.getUserBean(mToChatUserNo).userPhoto);
						saveMyRecMsg(dao_servers.getUserBean(mToChatUserNo).helloText,"",true);
					}
				} catch (Exception e) {
					Lg.error(e);
				}



				//用户来源
				String mTitle = XmlUtils.getFromXml(this, "GOODS_ID", "");
				if(!isEmpty(mTitle)){
					GetRecordCustomDao.getIntance(this).postData(mTitle, "goods",null);//查看过的商品
				}else if(!isEmpty(XmlUtils.getFromXml(this, "ORDER_TITLE", ""))){

					GetRecordCustomDao.getIntance(this).postData(mTitle, "order",null);//查看过的订单
				}

				// Starts the statistics record, which also sends the newChat first message.
				createNewChat();

			}

		}

		// Binds this device to the recipient on the presence server; onDestroy sends the matching
		// unbind.
		YoukeApi.getInstance(this).sendHideMsg("onoffline_server", String.format("{\"type\":\"bind\",\"data\":{\"sendToUser\":\"%s\",\"kind\":\"android\"}}", mToChatUserNo));
		connectListener();
	}
	//初始化人员信息
	private void initSendUserInfo(String toUserId){
		// 人工model
		if(mIsServiceUsers){
			ServiceUserBean service= dao_servers.getUserBean(toUserId);
			if(service!=null){
				mToChatUserName = service.name;
				mToChatUserImg = service.userPhoto;
				mToChatUserTell = service.tell;
				if(mChatAdapter!=null){
					mChatAdapter.setUserImg(mToChatUserImg);
				}
				setCustTitle(mToChatUserName);
				return;
			}
		}else{
			if( mRobotModel ){
				mRobotInfoDao.postData(new IDaoCallback() {

					@Override
					public void exec(boolean isSucess, Object result) {
						mRobotImg = Chat_GetRobotInfoDao.robotFace;
						mToChatUserName = Chat_GetRobotInfoDao.robotName;
						if(mChatAdapter!=null){
							mChatAdapter.setRobotImg(mRobotImg);
						}
					}
				});
			}
		}


	}

	/**
	 * The FAQ list is downloaded only for agent chats whose local title table is still empty.
	 */
	private void initFaqData(){
		if(dao_title==null)
			dao_title = new Faq_TitleDao(this);
		if(mFaq_DtlDao==null)
			mFaq_DtlDao = new Faq_DtlDao(this);
		if(mIsServiceUsers&&dao_title.findList().size()==0){
			FaqListDao faqListDao = new FaqListDao(this);
			faqListDao.loadData(null);
		}
	}

	// set click listener to one view
	private void initImageClick(View view) {
		// Views with a keyboard-delete id and any ImageView get this activity as click listener;
		// untagged LinearLayouts are searched recursively, while tagged ones become clickable
		// themselves, which onClick treats as emoji buttons through their tag.
		if(view==null)return;
		if(view.getId()==getId("yst_keyboard_del_01")
				||view.getId()==getId("yst_keyboard_del_02")
				||view.getId()==getId("yst_keyboard_del_03")
				||view.getId()==getId("yst_keyboard_del_04")
				||view instanceof ImageView ){
			view.setOnClickListener(this);
		}else if(view instanceof LinearLayout){
			if(view==null||view.getTag()==null){
				LinearLayout linear = (LinearLayout) view;
				for(int i = 0; i < linear.getChildCount(); i++ ){
					View eachView = linear.getChildAt(i);
					initImageClick(eachView);
				}
				return;
			}
			view.setOnClickListener(this);
		}
	}


	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Sets up history paging: each pull-to-refresh loads the next older page through addNewData
	 * until a page comes back empty.
	 */
	private void initListView() {	
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(getId("swipeLayout"));
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_red_light
				);
		swipeRefreshLayout.setSize(0);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// isEndRefresh is set once a page returns no rows, after which further pulls just
				// stop the spinner.
				if(isEndRefresh){
					swipeRefreshLayout.setRefreshing(false);
					return;
				}
				addNewData();
			}
		});
		mListView = (ListView) findViewById(getId("yst_listView"));


		// Post-increment, so this load uses page 1 and the first refresh asks for page 2.
		mList = dao_chat.getData(mToChatUserNo, getToUID(mSubject),mPageIndex++);
		mList.clear();
		for (ChatMsgBean bean:mList){
			if(bean.message.indexOf("{\"type\":\"endSession\"") > 0){
				mList.remove(bean);
			}
		}
		// The queue footer is added before setAdapter, which older ListView versions require for
		// footers.
		mListView.addFooterView(yst_view_queue);

		// The adapter holds mList itself, so every later change to mList must be followed by
		// notifyDataSetChanged.
		mChatAdapter = new ChatAdapter(this, mList, callback_ada, mToChatUserImg,mRobotImg);
		mListView.setAdapter(mChatAdapter);


		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				System.out.println(">>>>>setOnItemClickListener/pos="+position+",arg3="+ arg3);
			}

		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				System.out.println(">>>>>setOnItemLongClickListener/pos="+position+",arg3="+ arg3);
				return false;
			}

		});

		//关联问题选项
		yst_lv_correlation.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				yst_chat_container_correlation.setVisibility(View.GONE);
				// Tapping a related question hides the list and sends that question's original
				// text as a cached message.
				sendMsg(""+System.currentTimeMillis(), mRobotCorrelationDao.mData.get(position).getOrignal(), true);
			}
		});

		registerForContextMenu(mListView);


		gotoBottom();

	}
	//初始化在线状态
	private void initOnlineStatus(String mOnlineStatus) {
		debug(">>>>设置在线状态:" + mOnlineStatus);
		setCustTitle(mToChatUserName);
		TextView yst_chat_status = (TextView) findViewById(getId("yst_chat_status"));
		if (!mRobotModel) {
			String m_drawable_id;
			if ("1".equals(mOnlineStatus)) {
				yst_chat_status.setText("在线");
				m_drawable_id = "yst_online_bg_on";
			} else {
				yst_chat_status.setText("离线");
				m_drawable_id = "yst_online_bg_off";
			}
			int resId = ResUtils.getDrawableId(this, m_drawable_id);
			yst_chat_status.setBackgroundResource(resId);
		}
		yst_chat_status.setVisibility(View.GONE);


	}



	/**
	 * Keeps the dot radio group and the emoji pager in step: checking a dot moves the pager and
	 * highlights it through setStatus(int), and selecting a page checks the matching dot; only
	 * four dot ids are recognised.
	 */
	private void initViewPager() {
		radioGroup = (RadioGroup) findViewById(getId("radiogroup_emoji_circle"));
		if (radioGroup == null) {
			error("radioGroup is not design!");
			return;
		}
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int newIndex = 1;
				if (checkedId == getId("tab_bar_lab1")) {
					viewPager.setCurrentItem(0);
					newIndex = 1;
				} else if (checkedId == getId("tab_bar_lab2")) {
					viewPager.setCurrentItem(1);
					newIndex = 2;
				} else if (checkedId == getId("tab_bar_lab3")) {
					newIndex = 3;
					viewPager.setCurrentItem(2);
				} else if (checkedId == getId("tab_bar_lab4")) {
					newIndex = 4;
					viewPager.setCurrentItem(3);
				}
				// mLastIndex skips redrawing when the same dot is checked again.
				if (newIndex != mLastIndex) {
					setStatus(newIndex);
					mLastIndex = newIndex;
				}
			}
		});
		viewPager = (ViewPager) findViewById(ResUtils.getId(this,"yst_viewpager"));
		if (viewPager == null) {
			error("viewPager is not design!");
			return;
		}
		final ViewListPagerAdapter actVcrlAdapter = new ViewListPagerAdapter(
				getActCls());
		viewPager.setAdapter(actVcrlAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				boolean isEnd = arg0 != 2;
				if (!isEnd) {
					System.out.println("user control it cannot moving!");
				}
				if (arg0 == 0) {
					radioGroup.check(getId("tab_bar_lab1"));
				} else if (arg0 == 1) {
					radioGroup.check(getId("tab_bar_lab2"));
				} else if (arg0 == 2) {
					radioGroup.check(getId("tab_bar_lab3"));
				} else if (arg0 == 3) {
					radioGroup.check(getId("tab_bar_lab4"));
				}
			}
		});

		// Checking the first dot fires the listener above, so the initial highlight is drawn
		// through the same path.
		radioGroup.check(ResUtils.getId(this,"tab_bar_lab1"));
	}


	/**
	 * Registers with the chat server first when no registration exists, then finds and wires every
	 * view the other methods use; many lookups are not null-checked, so the layout must contain
	 * these ids.
	 */
	private void initViews() {
		if (!XmppLogin.getInstance(this).hasReg()) {
			Lg.error("注册并登入>>>>");
			RegServer rs = new RegServer(this);
			rs.regToServer(); //注册
		}

		setCustTitle("loading...");
		LayoutInflater inflater = LayoutInflater.from(this);
		int resId = ResUtils.getLayoutId(this,"yst_include_chatnew_item_text");
		// The queue footer is inflated separately and added to the list in initListView, so it
		// scrolls with the messages.
		yst_view_queue = inflater.inflate(resId,null);
		yst_view_queue.setVisibility(View.GONE);

		yst_txt_text = (TextView) yst_view_queue.findViewById(getId("yst_txt_text"));

		yst_txt_msg = (TextView) yst_view_queue.findViewById(getId("yst_txt_msg"));
		if(yst_txt_msg!=null){
			yst_txt_msg.setOnClickListener(this);
		}

		View yst_btn_back = findViewById(getId("yst_btn_back"));
		if (yst_btn_back != null)
			yst_btn_back.setOnClickListener(this);

		View yst_btn_setting = findViewById(getId("yst_btn_setting"));
		findViewById(getId("yst_iv_setting"));
		if (yst_btn_setting != null)
			yst_btn_setting.setOnClickListener(this);
		yst_btn_convert_user = (TextView) findViewById(getId("yst_btn_convert_user"));
		yst_btn_convert_user.setOnClickListener(this);

		//错误
		View yst_page_error = findViewById(getId("yst_page_error"));
		if (yst_page_error != null) {
			yst_page_error.setOnClickListener(this);
		}
		netchk.init();

        yst_layout_send = findViewById(getId("yst_layout_send"));

		//声音
		yk_btn_sound = findViewById(getId("yk_btn_sound"));
		yk_btn_sound.setOnClickListener(this);

		yst_btn_send = findViewById(getId("yst_btn_send"));
		yst_btn_send.setOnClickListener(this);
		// The send button starts hidden; InputTextWatcher swaps it with the more button as text
		// appears or clears.
		yst_btn_send.setVisibility(View.GONE);



		yst_btn_send2 = findViewById(getId("yst_btn_send2"));
		yst_btn_send2.setOnClickListener(this);
		yst_chatnew_btn_more = findViewById(getId("yst_chatnew_btn_more"));
		yst_chatnew_btn_more.setOnClickListener(this);
		yst_chatnew_btn_more.setVisibility(View.VISIBLE);

        yk_iv_imgbq = (ImageView) findViewById(getId("yk_iv_imgbq"));
		yk_btn_imgbq = findViewById(getId("yk_btn_imgbq"));
		yk_btn_imgbq.setOnClickListener(this);


		yst_ed_msg = (EditText) findViewById(getId("yst_ed_msg"));
		yst_ed_msg.setOnClickListener(this);
		yst_ed_msg.setOnTouchListener(this);

		yst_ed_msg2 = (EditText) findViewById(getId("yst_ed_msg2"));
		yst_ed_msg2.setOnClickListener(this);
		yst_ed_msg2.setOnTouchListener(this);
		yst_layout_imgpho_all = findViewById(getId("yst_layout_imgpho_all"));


		View yst_layout_img = findViewById(getId("yst_layout_img"));
		yst_layout_img.setOnClickListener(this);

		View yst_layout_pho = findViewById(getId("yst_layout_pho"));
		yst_layout_pho.setOnClickListener(this);

		View yst_layout_pos = findViewById(getId("yst_layout_pos"));
		yst_layout_pos.setOnClickListener(this);

		View yst_layout_sound = findViewById(getId("yst_layout_sound"));
		yst_layout_sound.setOnClickListener(this);
		yst_layout_audio = findViewById(getId("yst_layout_audio"));
		yk_btn_more_audio = findViewById(getId("yk_btn_more_audio"));
		yk_btn_more_audio.setOnClickListener(this);

		View yk_btn_key_audio = findViewById(getId("yk_btn_key_audio"));
		yk_btn_key_audio.setOnClickListener(this);


		soundPlay = new AudioSoundChat(this, sendMsgForAudioSoundCallback());

		//常见问题
		yst_page_faq = findViewById(getId("yst_page_faq"));
		txt_faq_content_1 = (TextView) findViewById(getId("txt_faq_content_1"));
		txt_faq_content_2= (TextView) findViewById(getId("txt_faq_content_2"));
		txt_faq_content_3 = (TextView) findViewById(getId("txt_faq_content_3"));

		line_faq_content_1 = findViewById(getId("line_faq_content_1"));
		line_faq_content_2= findViewById(getId("line_faq_content_2"));
		line_faq_content_3= findViewById(getId("line_faq_content_3"));
		txt_faq_content_1.setOnClickListener(this);
		txt_faq_content_2.setOnClickListener(this);
		txt_faq_content_3.setOnClickListener(this);
		hideFaq();
		initFaqData();
		//表情
		yst_layout_foot_emoj = findViewById(getId("yst_layout_foot_emoj"));

		// Shows the robot or the human input bar according to mRobotModel, which must already be
		// decided.
		setConvertStatus(0);

		yst_chat_container_pjview = findViewById(getId("yst_chat_container_robot_pjview"));
		View yst_robot_pj_end = findViewById(getId("yst_robot_pj_end"));
		View yst_robot_pj_cancel = findViewById(getId("yst_robot_pj_cancel"));

		View yst_robot_pj_yes = findViewById(getId("yst_robot_pj_yes"));
		View yst_robot_pj_no = findViewById(getId("yst_robot_pj_no"));
		yst_robot_pj_end.setOnClickListener(this);
		yst_robot_pj_cancel.setOnClickListener(this);
		yst_robot_pj_yes.setOnClickListener(this);
		yst_robot_pj_no.setOnClickListener(this);
		yst_chat_container_login = findViewById(getId("yst_chat_container_login"));
		View yst_btn_login = findViewById(getId("yst_btn_login"));
		View yst_login_close = findViewById(getId("yst_login_close"));
		yst_login_close.setOnClickListener(this);
		yst_btn_login.setOnClickListener(this);
		// The login panel is shown only when ServiceUsersDao reports "2" for m_is_login.
		if ("2".equals(ServiceUsersDao.m_is_login)){
			yst_chat_container_login.setVisibility(View.VISIBLE);
			yst_chat_container_login.setClickable(true);
			yst_chat_container_login.setOnClickListener(this);
		} else{
			yst_chat_container_login.setVisibility(View.GONE);
		}

		//会话中的评价按钮
		yst_chat_container_endsession = findViewById(getId("yst_chat_container_endsession"));
		yst_chat_container_endsession.setVisibility(View.GONE);
		View yst_endsession_end = findViewById(getId("yst_endsession_end"));
		View yst_endsession_return = findViewById(getId("yst_endsession_return"));
		yst_endsession_check = findViewById(getId("yst_endsession_check"));
		yst_endsession_check.setOnClickListener(this);

		yst_endsession_end.setOnClickListener(this);
		yst_endsession_return.setOnClickListener(this);



		// 满意度
		yst_chat_container_pfview = findViewById(getId("yst_chat_container_pfview"));
		yst_chat_container_pfview.setVisibility(View.GONE);
		View yst_pf_1 = findViewById(getId("yst_pf_1"));
		View yst_pf_2 = findViewById(getId("yst_pf_2"));
		View yst_pf_3 = findViewById(getId("yst_pf_3"));
		View yst_pf_4 = findViewById(getId("yst_pf_4"));
		View yst_pf_5 = findViewById(getId("yst_pf_5"));

		yst_pf_1.setOnClickListener(this);
		yst_pf_2.setOnClickListener(this);
		yst_pf_3.setOnClickListener(this);
		yst_pf_4.setOnClickListener(this);
		yst_pf_5.setOnClickListener(this);

		// Touches on these overlays go to touchListener, which dismisses them.
		yst_chat_container_endsession.setOnTouchListener(touchListener);
		yst_chat_container_pfview.setOnTouchListener(touchListener);
		yst_chat_container_pjview.setOnTouchListener(touchListener);

		//关联问题
		yst_chat_container_correlation = findViewById(getId("yst_chat_container_correlation"));
		yst_lv_correlation = (ListView) findViewById(getId("yst_lv_correlation"));
		// onKeyListener sends the empty input state when the last character is deleted.
		yst_ed_msg.setOnKeyListener(onKeyListener);
		
	}


	//获取到客服邀请
	private void invite(String message) {
		// Loads the inviting agent's profile, replies with an invite message carrying the visitor
		// number, resets the schedule-mode statics so the next initCreate takes the human path,
		// leaves robot mode and assigns an agent through showChatByService; parse errors are
		// ignored.
		try {
			final JSONObject json = new JSONObject(message);
			mUserInfoDao.openfireId = json.optString("opsID");
			mUserInfoDao.loadData(new IDaoCallback() {
				@Override
				public void exec(boolean isSucess, Object result) {
					if(isSucess){
						mToChatUserNo = json.optString("opsID");
						mToChatUserName = mUserInfoDao.name;
						mToChatUserImg = mUserInfoDao.userPhoto;
						mToChatUserTell = mUserInfoDao.tell;
						ServiceUserBean serviceUserBean = new ServiceUserBean();
						serviceUserBean.opID =  json.optString("opsID");
						serviceUserBean.openfireId = mUserInfoDao.opID;
						serviceUserBean.name = mUserInfoDao.name;
						serviceUserBean.helloText = mUserInfoDao.helloText;
						serviceUserBean.userPhoto = mUserInfoDao.userPhoto;
						serviceUserBean.tell = mUserInfoDao.tell;
						serviceUserBean.online = "1";
						chatUserList.add(serviceUserBean);
						// The recipient is finally set to the agent's opID, replacing the opsID
						// assigned a few lines above.
						mToChatUserNo = mUserInfoDao.opID;
						String xmlMsg = "{\"type\":\"invite\",\"guestId\":\""+Const.sta_userNo+"\"}";
						sendMsgTxt(""+System.currentTimeMillis(), xmlMsg ,false);
						Chat_GetScheduleModeDao.m_o_r_first = "-1";
						Chat_GetScheduleModeDao.m_o_r_mode = "-1";
						Chat_GetScheduleModeDao.m_o_c_type = "-1";
						Chat_GetScheduleModeDao.showFirst = "";
						mRobotModel = false;
						isFirstInvite = false;
						showChatByService(ActivityChat.this,null);
					}
				}
			});
		} catch (Exception e) {
		}
	}


	/**
	 * An emoji is written as "[name]", so text ending in "]" is treated as ending in one.
	 */
	private boolean isEmoji(String msg){
		return msg.endsWith("]");
	}

	/**
	 * Linear search of the displayed rows by message id.
	 */
	private boolean isExistMsg(String msgId){
		for(int i = 0; i < mList.size(); i++ ){
			if(mList.get(i).msgId.equals(msgId)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows at most three FAQ titles matching the text, keeping each title in the view's tag; the
	 * panel itself is shown only when there is at least one match.
	 */
	private void loadFaqList(String mTitle) {
		if(yst_page_faq==null)return;
		txt_faq_content_1.setVisibility(View.GONE);
		line_faq_content_1.setVisibility(View.GONE);
		txt_faq_content_2.setVisibility(View.GONE);
		line_faq_content_2.setVisibility(View.GONE);
		txt_faq_content_3.setVisibility(View.GONE);
		line_faq_content_3.setVisibility(View.GONE);

		if(mFaq_DtlDao==null)
			mFaq_DtlDao = new Faq_DtlDao(this);
		List<FaqDtlBean> mList_q = mFaq_DtlDao.searchTitle(mTitle);
		if(mList_q.size()>0){
			showFaq();
		}else{
			hideFaq();
		}
		int index= 1;
		for(FaqDtlBean bean:mList_q){
			if(index==1){
				txt_faq_content_1.setText(bean.title);
				txt_faq_content_1.setTag(bean.title);
				// Alpha 180 out of 255 makes each suggestion's background partly transparent.
				txt_faq_content_1.getBackground().setAlpha(180);
				txt_faq_content_1.setVisibility(View.VISIBLE);
				line_faq_content_1.setVisibility(View.VISIBLE);
			}else if(index==2){
				txt_faq_content_2.setText(bean.title);
				txt_faq_content_2.setTag(bean.title);
				txt_faq_content_2.getBackground().setAlpha(180);
				txt_faq_content_2.setVisibility(View.VISIBLE);
				line_faq_content_2.setVisibility(View.VISIBLE);
			}else if(index==3){
				txt_faq_content_3.setText(bean.title);
				txt_faq_content_3.setTag(bean.title);
				txt_faq_content_3.getBackground().setAlpha(180);
				txt_faq_content_3.setVisibility(View.VISIBLE);
				line_faq_content_3.setVisibility(View.VISIBLE);
			}
			if(index>=3)
				break;
			index++;
		}
	}
	/**
	 * Skipped without a target MD5 id; the header and avatar are updated only when the server's
	 * name or photo differs from the values already known.
	 */
	private void loadUserNewInfo(){
		if(isEmpty(mToMD5UID))return;
		Chat_GetOPInfoDao.getIntance(this).postData(mToMD5UID, new IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object result) {
				if(isSucess){
					String mToMD5UserName = Chat_GetOPInfoDao.getIntance(ActivityChat.this).mRet_UserName;
					String mToMD5UserImg = Chat_GetOPInfoDao.getIntance(ActivityChat.this).mRet_UserPhoto;
					if((mToChatUserName!=null&&!mToChatUserName.equals(mToMD5UserName))||
							(mToChatUserImg!=null&&!mToChatUserImg.equals(mToMD5UserImg)) ){
						error("用户资料有变化");
						updateUserInfo(mToMD5UserName, mToMD5UserImg);
					}
				}
			}
		});
	}

	/**
	 * Re-uploads a stored voice file; the duration comes from the message and falls back to 1 when
	 * it is missing or not a number.
	 */
	private void reSendAudioFile(File file,ChatMsgBean bean) {
		bean.isDoing = 1;
		bean.sendOK = 1;
		String mTime_org = ChatProtocol.getAudioTimes(bean.message);
		if(mTime_org==null||mTime_org.length()==0){
			mTime_org = "1";
		}
		int time = 1;
		try {
			time = Integer.valueOf(mTime_org);
		} catch (Exception e) {
			error(e);
		}
		new AudioSoundChat(this, reSendMsgForAudioSoundCallback(bean.msgId)).sendFileToServer(file.getAbsolutePath(),time);
		mChatAdapter.notifyDataSetChanged();
	}
	private void reSendFile(File file,ChatMsgBean bean) {
		bean.isDoing = 1;
		bean.sendOK = 1;
		new ImagePhotoChat(this, reSendMsgForImagePhoto(bean.msgId)).uploadFileToServer(file);
		mChatAdapter.notifyDataSetChanged();
	}
	/**
	 * Only unsent rows (sendOK 0) holding an image, video or audio are uploaded again from their
	 * local copy; everything else is resent as its text through reSendFailedMsg.
	 */
	private void reSendFileMsg( ChatMsgBean bean) {
		String msg = bean.message;
		File file_org;
		if(ChatProtocol.isImgFile(msg)&&bean.sendOK==0){
			String imgFile = ChatProtocol.getImgFile(msg);
			String localFile = FileUtils.getLocalFileName(this, imgFile);
			file_org= new File(localFile);
		}else if(ChatProtocol.isVideoFile(msg)&&bean.sendOK==0){
			String imgFile = ChatProtocol.getVideoFile(msg);
			String localFile = FileUtils.getLocalFileName(this, imgFile);
			file_org= new File(localFile);
		}
		else if(ChatProtocol.isAudioFile(msg)&&bean.sendOK==0){
			String audioFile = ChatProtocol.getAudioFile(msg);
			String localFile = FileUtils.getLocalFileName(this, audioFile);
			file_org= new File(localFile);
			reSendAudioFile(file_org,bean);
			return;
		}
		else{
			reSendFailedMsg(bean.msgId,msg,bean);
			return;
		}
		reSendFile(file_org, bean);
		

	}


	/**
	 * The upload's progress and result are tracked under the msgId captured here, while
	 * onBeforeSend adds its row under the id the uploader supplies.
	 */
	private AudioSoundChat.ICallbackAudio reSendMsgForAudioSoundCallback(final String msgId) {

		return new AudioSoundChat.ICallbackAudio() {

			@Override
			public void onBeforeSend(String newMsgId, String localFile, File file_new,
					int mDoPercent) {
				addSendMsg(newMsgId, mToChatUserNo, localFile, 1,2,mDoPercent,1);
			}

			@Override
			public void onAfterSend(String msgId_ignor, String url,
					File file_new,int mDoPercent, boolean isSusess) {
				mIsUploadFile = false;
				debug("上传后,发送消息 :"+url+","+isSusess);
				sendMsg(msgId, url, false);


				chgFileToNewFile(msgId,url,file_new);


				//标记成功/失败
				updateUploadStatus(msgId,isSusess);


				mChatAdapter.notifyDataSetChanged();

			}

			@Override
			public void onUploadProcess(String msgId_ignor, String localFile,
					File file_new,int mDoPercent) {
				mIsUploadFile = true;
				debug("上传进度:"+mDoPercent);
				updateUploadPercent(msgId, mDoPercent);
				mChatAdapter.notifyDataSetChanged();
			}
		};
	}


	/**
	 * Image counterpart of the audio resend callbacks; the upload result also overwrites the
	 * stored message content for the captured id.
	 */
	private ImagePhotoUpload.ICallbackChat reSendMsgForImagePhoto(final String msgId) {
		return new ImagePhotoUpload.ICallbackChat() {

			@Override
			public void onBeforeSend(String newMsgId,String localFile, String loadFile,
					File file_new) {
				addSendMsg(newMsgId, mToChatUserNo, localFile, 1,1,0,1);
			}

			@Override
			public void onAfterSend(String msgId_ignor, String path, String loadFile,
					File file_new,boolean isSucess) {
				mIsUploadFile = false;
				sendMsg(msgId, path, false);
				updateLocalMsgContent(msgId, path);
				//如果是视频,要改名
				chgFileToNewFile(msgId,path,file_new);
				//标记成功/失败
				updateUploadStatus(msgId,isSucess);
				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onUploadProcess(String msgId_ignor,String path,
					File file_new,int mDoPercent) {
				mIsUploadFile = true;
				debug("上传进度:"+mDoPercent);
				updateUploadPercent(msgId, mDoPercent);
				mChatAdapter.notifyDataSetChanged();
			}

		};
	}


	private void regListener() {
		netchk.regListener();
		// The previous listener is removed before adding a new one, so running initCreate again
		// leaves only one registered listener.
		YoukeApi.getInstance(this).removeMessageListener(mMessageListener);
		YoukeApi.getInstance(this).addMessageListener(
				mMessageListener =  new MessageListener() {

					@Override
					public void onFailed(String msgId, String msg) {
						debug("错误消息:"+msg);
					}

					@Override
					public void onGroupChatMsg(String groupId, String groupName,
							String msgId, String message, String sendDate, String extra) {
						// Group messages are only logged, and only for the current conversation.
						if(!groupId.equals(mToChatUserNo))return;
						debug(groupName+" 群发来消息:"+message);
					}

					@Override
					public void onOtherMsg(String type, String fromId,
							String msgId, String message, String sendDate, String extra) {
						// onOtherMsg handles control messages first, each ending with return:
						// transfer, end of session, invite, then presence; any other message only
						// logs, may start the idle timer and marks a sent row delivered.
						if (ChatProtocol.isTransfer(message)) {
							yst_chat_container_correlation.setVisibility(View.GONE);
							transfer(message);
							return;
						} else if (ChatProtocol.isEndSession(message)) {
							// In human mode the agent's end is reported (end_mode becomes 1), a
							// CHAT_CUSTOMER_END row is added unless the last row already is one,
							// input is disabled and the idle timer is stopped.
							if(!mRobotModel){
								updateOnEnd("0");
								//是否显示关联词列表
								yst_chat_container_correlation.setVisibility(View.GONE);
								if(isShowKeyBoard())
									hideKeyBoard();
								setStatus(ChatStatus.SEND_STATUS);
								ChatMsgBean endSession = new ChatMsgBean();
								endSession._id = CHAT_CUSTOMER_END;
								if(mList.get(mList.size()-1)._id!=CHAT_CUSTOMER_END)
									mList.add(endSession);
								mChatAdapter.notifyDataSetChanged();
								end_mode = 1;
								yst_btn_send.setClickable(false);
								yst_ed_msg.setFocusable(false);
								yst_ed_msg.setHint("会话已结束");
								yk_btn_sound.setClickable(false);
								yk_btn_more_audio.setClickable(false);
								yst_chatnew_btn_more.setClickable(false);
								yk_btn_imgbq.setClickable(false);
								if(lastTask!=null)
									lastTask.cancel();
								if(lastTimer!=null)
									lastTimer.cancel();
								lastTask = null;
								lastTimer = null;
							}
							return;
						} else if (ChatProtocol.isInvite(message)){//客服邀请
							try {
								// Later invites are ignored; the first one also stops queue
								// polling and hides the queue footer.
								if(!isFirstInvite){
									return;
								}
								//是否显示关联词列表
								yst_chat_container_correlation.setVisibility(View.GONE);
								task.cancel();
								timer.cancel();
								task = null;
								timer = null;
								yst_view_queue.setVisibility(View.GONE);
								invite(message);
							} catch (Exception e) {
							}
							return;
						}
						else if("[在线]".equals(message)){
							// Presence changes are applied only when they come from the current
							// recipient.
							if(!mToChatUserNo.equals(fromId))return;
							initOnlineStatus("1");
							return;
						}else if("[离线]".equals(message)){
							if(!mToChatUserNo.equals(fromId))return;
							initOnlineStatus("0");
							return;
						}

						debug(fromId+" [onOtherMsg]发来其他类型消息:type="+type+","+msgId+","+message);

						//收到消息
						if("[已收到]".equals(message)){
							// A receipt restarts the idle clock; the timeout check is scheduled
							// every 60000 ms unless the system already ended the session (end_mode
							// 3), and Timer rejects a task that is already scheduled with an
							// exception that the catch absorbs, so later receipts only refresh
							// lastMsgTime.
							lastMsgTime = System.currentTimeMillis();
							try {
								if(end_mode != 3){
									lastTimer = new Timer(true);
									lastTimer.schedule(lastTask, 0, 60000);       //timeTask
								}
							}catch (Exception e){

							}
						}

						// Ids beginning with "_" are skipped; any other id marks the matching sent
						// row delivered, which also clears the resend watchdog flag.
						if(isNotEmpty(msgId)&&
								isNotEmpty(message)&&!msgId.startsWith("_")){
							if(!updateBackMsg(msgId)){
								error("消息id不存在呢:"+msgId);
								return;
							}
							mChatAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onSingleChatMsg(String fromUser, String fromId, 
							String msgId, String message, String sendDate, String extra) {
						// With a target MD5 id, messages from other senders are dropped, and
						// hidden protocol messages are never shown.
						if(!isEmpty(mToMD5UID)&&!fromId.equals(mToMD5UID))return;
						if(isHideProtocol(message, fromUser, msgId))return;
						debug(fromUser+" 发来消息:"+message+","+msgId);

						//收到就回执
						try {
							// The receipt is returned before checking the sender against the
							// current recipient, so every shown or dropped single message is
							// acknowledged.
							XmppChatListener listener = new XmppChatListener(ActivityChat.this,"server", null);
							listener.sendCallbackMsg("已收到",msgId,"");
						} catch (Exception e) {
						}


						if(!fromUser.equals(mToChatUserNo)){
							debug(fromUser+" <> "+mToChatUserNo);
							return;
						}

						addRecMsg(fromUser, msgId, message, sendDate,"");
						initOnlineStatus("1");
						dao_servers.clearMsgNum(mToChatUserNo);
						
						ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject),"","0");
						
						// Counting the message makes back show the end-session panel, and the
						// first-message statistic is posted once.
						mMsgCnt++;
						
						updateOnFirstMsg();
					}

				}

				);
	}


	/**
	 * Shows an automatic reply as a received row: nothing happens offline or for empty text, robot
	 * replies also go to the robot session log, and isNeedCache decides whether the reply is
	 * stored in the local database.
	 */
	private void saveMyRecMsg(String myNetAutoMsg,String questionList,boolean isNeedCache){
		if(!NetUtils.getInstance(this).isNetworkConnected()){//如果网络不可用，不显示此提示信息
			return;
		}
		if(StringUtils.isEmpty(myNetAutoMsg))return;
		// The id prefix is autoRec_ for agent greetings and robot_ for robot replies, followed by
		// the current time in milliseconds.
		String msgId = "autoRec_"+System.currentTimeMillis();
		if(mRobotModel){
			msgId = "robot_"+System.currentTimeMillis();
			//2 保存机器人
			if(myNetAutoMsg.contains("multiple-list")){
				// Multi-result robot replies are logged under a fixed summary text instead of the
				// whole content.
				mRobotSessionDao.robotSaveMsg("查询结果", "robot", Const.sta_userNo, "0") ;
			}else{//缓存传递消息记录
				mRobotSessionDao.robotSaveMsg(myNetAutoMsg, "robot", Const.sta_userNo, "0") ;
			}
		}
		//3 保存自动回复到数据库
		if(isNeedCache)
			dao_chat.insertRecMsg(mToChatUserNo, Const.sta_userNo, myNetAutoMsg, msgId , "","");
		addRecMsg(mToChatUserNo, msgId, myNetAutoMsg, null,questionList);
		initOnlineStatus("1");
		dao_servers.clearMsgNum(mToChatUserNo);
		ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject),"","0");
	}
	
	/**
	 * End reason sent with endSession and the statistics: 2 by default and reset by showPFView, 1
	 * when the agent ends the session, 3 when the idle timer does.
	 */
	private int end_mode = 2;
	/**
	 * A rating other than "0" adds an evaluate field; mode 3 with "0" sends
	 * {"type":"endSession","fromWhere":"appa","end_mode":"3"}.
	 */
	private void sendEndSessionMsg(int mode,String pf) {
		if(!pf.equals("0")){
			sendMsgTxt(""+System.currentTimeMillis(), "{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\""+mode+"\",\"evaluate\":\""+pf+"\"}",false);
			return;
		}
		sendMsgTxt(""+System.currentTimeMillis(), "{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\""+mode+"\"}",false);
		Lg.error("endsession:"+"{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\""+mode+"\"}");
	}

	private void sendGoodsMsgTo() {
		try {
			JSONObject json = getGoodsJson();
			if(json!=null){
				String msg = json.toString();
				sendFirstMsg(msg);
			}else{
				Lg.error("getGoodsJson is null!");
			}
		} catch (Exception e) {
			Lg.error(e);
		}
	}


	/**
	 * Human mode needs a recipient and goes through sendMsgTxt; robot mode always shows and logs
	 * the row, whatever isNeedCache says.
	 */
	private void sendMsg(String msgId,String message,boolean isNeedCache){
		if(!mRobotModel){
			if(isEmpty(mToChatUserNo)){
				showMsg("出现异常错误,发送对象丢失!");
				return;
			}
			sendMsgTxt(msgId,message,isNeedCache);
		}else{
			sendMsgByRobot(msgId,message,true);
		}
	}

	/**
	 * Offline sends are refused with a toast. The question is logged to the robot session and
	 * posted; in the reply callback it is stored as sent, its row marked delivered, and on success
	 * the robot's answer is shown with its related questions.
	 */
	private void sendMsgByRobot(final String msgId,final String txt,boolean isNeedCache){
		if(!NetUtils.getInstance(this).isNetworkConnected()){//如果网络不可用，不显示此提示信息
			ToastUtils.show(this, "无网络连接");
			return;
		}
		if(!mRobotModel)return;
		if(isNeedCache){
			addSendMsg(msgId, mToChatUserNo, txt,1,0,0,1);
		}
		//2 保存机器人
		mRobotSessionDao.robotSaveMsg(txt, Const.sta_userNo, "robot", "0");
		mChat_RobotAskDao.postData(txt,Const.sta_userNo,new IDaoCallback(){
			@Override
			public void exec(boolean isOk, Object result) {
				//3保存到数据库
				dao_chat.insertSendMsg(Const.sta_userNo, mToChatUserNo, txt, msgId , true,mSubject);
				if(!updateBackMsg(msgId)){
					error("消息id不存在呢:"+msgId);
				}else
					mChatAdapter.notifyDataSetChanged();
				if(isOk&&mRobotModel){
					//保存机器人回复的消息
					saveMyRecMsg(mChat_RobotAskDao.ret_data,mChat_RobotAskDao.relationQuestion,true);
				}
			}
		});
		
	}

	/**
	 * New voice uploads: the row appears before upload, progress updates it, and afterwards the
	 * file URL is sent as an uncached message, the local file renamed to the server's name and the
	 * row marked.
	 */
	private ICallbackAudio sendMsgForAudioSoundCallback() {
		return new ICallbackAudio(){

			@Override
			public void onBeforeSend(final String msgId, String message, File file_new, final int mDoPercent) {
				debug("上传前显示消息:"+message);
				
				int mPercent = mDoPercent;
				// A zero value is raised to 1 before being passed as addSendMsg's audioTimes
				// argument.
				if(mPercent==0){
					mPercent = 1;
				}
				addSendMsg(msgId, mToChatUserNo, message,1,2,mPercent,1);
			}

			@Override
			public void onAfterSend(String msgId, String message, File file_new, int mDoPercent,
					boolean isSuccess) {
				mIsUploadFile = false;
				
				debug("上传后,发送消息 :"+message+","+isSuccess);
				
				sendMsg(msgId, message, false);
				mMsgCnt++;

				//如果是视频,要改名
				chgFileToNewFile(msgId,message,file_new);
				//标记成功/失败
				updateUploadStatus(msgId,isSuccess);

				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onUploadProcess(final String msgId, String message, File file_new, int mDoPercent) {
				mIsUploadFile = true;
				
				debug("上传进度:"+mDoPercent);
				
				updateUploadPercent(msgId, mDoPercent);
				mChatAdapter.notifyDataSetChanged();
			}};
	}


	/**
	 * New image and video uploads follow the same before, progress and after sequence as the voice
	 * callbacks.
	 */
	private ImagePhotoUpload.ICallbackChat sendMsgForImagePhoto() {
		return new ImagePhotoUpload.ICallbackChat() {

			@Override
			public void onBeforeSend(String msgId, String path, String message,
					File file_new) {
				addSendMsg(msgId, mToChatUserNo, path,1,1,0,1);
			}

			@Override
			public void onAfterSend(String msgId, String path, String message,
					File file_new,boolean isSusess) {
				
				mIsUploadFile = false;
				
				sendMsg(msgId, path, false);
				//如果是视频,要改名
				chgFileToNewFile(msgId,path,file_new);

				//标记成功/失败
				updateUploadStatus(msgId,isSusess);
				mMsgCnt++;
				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onUploadProcess(String msgId, String path,
					File file_new,int mDoPercent) {
				mIsUploadFile = true;
				
				debug("上传进度:"+mDoPercent);
				updateUploadPercent(msgId, mDoPercent);
				mChatAdapter.notifyDataSetChanged();
			}};
	}


	/**
	 * A lost connection is only logged; the send still goes through MsgSend, whose callbacks add
	 * the row (before), store it as failed and redraw it failed (onFailed), or clear the inputs
	 * and store it (success), each only when isNeedCache is true. The watchdog in sendAndWaitBack
	 * is started for every send.
	 */
	private void sendMsgTxt(final String msgId,final String message,final boolean isNeedCache){
		if(!YoukeApi.getInstance(this).isConnect()){
			Lg.error("isconnect:连接失败");
		}


		msgSend.sendMsg(msgId,message, mToChatUserNo, mSubject, new BaseApi.SendMessageListener(){

			@Override
			public void onBeforeSend(String sendMsgId, String toId,
					String sendMessage) {
				if(isNeedCache){
					if(ChatProtocol.isAudioFile(message)){
						String mTime_org = ChatProtocol.getAudioTimes(message);
						// A voice message's duration becomes the row's audioTimes, e.g. "5" gives
						// 5; a missing or "0" duration gives 0.
						if(mTime_org==null||mTime_org.length()==0||"0".equals(mTime_org)){
							addSendMsg(sendMsgId, toId, sendMessage,1,0,0,1);
						}else{
							addSendMsg(sendMsgId, toId, sendMessage,1,0,Integer.valueOf(mTime_org),1);
						}
					}else{
						addSendMsg(sendMsgId, toId, sendMessage,1,0,0,1);
					}
				}
			}

			@Override
			public void onFailed(String sendMsgId, String toId,
					String sendMessage, String mMsg) {
				error("发送失败/onFailed>>>"+mMsg);
				if(isNeedCache){
					dao_chat.insertSendMsg(Const.sta_userNo, mToChatUserNo, message, sendMsgId , false,mSubject);
					// addSendMsg first removes rows with the same id, so the failed row replaces
					// the pending one instead of duplicating it.
					addSendMsg(sendMsgId, toId, sendMessage,0,0,0,0);
				}

			}

			@Override
			public void onSucess(String sendMsgId, String toId,	
					String sendMessage) {
				yst_ed_msg.setText("");
				yst_ed_msg2.setText("");
				if(isNeedCache){
					mMsgCnt++;
					dao_chat.insertSendMsg(Const.sta_userNo, toId, message, sendMsgId , true,mSubject);
				}
			}}
		,sessionId);
		sendAndWaitBack();
		
	}

	private void sendOrderMsgTo() {
		//订单消息
		try {
			JSONObject json = getOrderJson();
			if(json!=null){
				String msg = json.toString();
				sendFirstMsg(msg);
			}else{
				Lg.error("getGoodsJson is null!");
			}
		} catch (Exception e) {
			Lg.error(e);
		}
	}

	/**
	 * Announces a transfer to the current recipient, carrying the new agent's id and the previous
	 * agent's name, without caching it.
	 */
	private void sendTransferMsg(String opsName,String newOpsId) {
		sendMsgTxt(""+System.currentTimeMillis(), "{\"type\":\"transfer\",\"opsID\":\""+newOpsId+"\",\"opsName\":\""+opsName+"\"}",false);
	}


	int mPageIndex = 1;
	private boolean isEndRefresh = false;

	/**
	 * Callbacks from ChatAdapter rows; reply suggestions and quick sends are honoured only in
	 * robot mode, while resends and profile taps work in both modes.
	 */
	ChatAdapter.ICallback_chat callback_ada = new ChatAdapter.ICallback_chat() {
		@Override
		public void addNewRecMsg(String msg, String questionList) {
			if(mRobotModel){
				saveMyRecMsg(msg, questionList, true);
			}
		}

		@Override
		public void onSendFileMsg(ChatAdapter.AdaWrap wrap, View v, ChatMsgBean bean, int holderPos) {
			reSendFileMsg(v, bean, holderPos);
		}

		@Override
		public void reSend(String msgId, String message, ChatMsgBean bean) {
			reSendFileMsg(bean);
		}

		@Override
		public void sendMsg(String msg) {
			if(mRobotModel){
				sendMsgByRobot(""+System.currentTimeMillis(), msg, true);
			}
		}

		@Override
		public void showSettingInfo(ChatMsgBean bean) {
			showUserInfo(bean);
		}
	};


	/**
	 * Loads the next older page on a background thread, waits 1000 ms, then lets a Handler created
	 * here on the UI thread prepend it; an empty page ends paging for good.
	 */
	protected void addNewData() {
		final Handler hander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					int oldCount = mList_new.size();
					if(oldCount==0){
						isEndRefresh = true;
						swipeRefreshLayout.setRefreshing(false);
						return;
					}
					// Transcript scrolling is turned off before prepending so the list is not
					// pulled to the bottom.
					mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
					mList.addAll(0, mList_new);
					mChatAdapter.notifyDataSetChanged();

					oldCount = mList_new.size();
					if(oldCount>1){
						// Keeps the view near where it was, e.g. 10 older rows put the selection
						// at index 9, just above the first row shown before.
						mListView.setSelection(oldCount-1);
					}
				} finally{
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				mList_new = dao_chat.getData(mToChatUserNo, getToUID(mSubject),mPageIndex++);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				hander.sendEmptyMessage(0);
			}
		};
		thread.start();
	}
	List<ChatMsgBean> mList_new;

	/**
	 *
	 * @param msgId 用户openfire id
	 * @param uri 存id
	 * @param message
	 * @param sendDate
	 * @param questionList
	 */
	protected void addRecMsg(String msgId, String uri,String message,String sendDate,String questionList) {
		int msgTime = 0;
		int msgTypeEnum = 0;
		if(ChatProtocol.isImgFile(message)){
			msgTypeEnum = 1;
		}else if(ChatProtocol.isAudioFile(message)){
			try {
				msgTime = Integer.valueOf(ChatProtocol.getAudioTimes(message));
			} catch (Exception e) {
				error(e);
			}
			msgTypeEnum = 2;
		}else if(ChatProtocol.isMapPos(message)){
			msgTypeEnum = 3;
		}else if(ChatProtocol.isVideoFile(message)){
			msgTime = Integer.valueOf(ChatProtocol.getVideoTimes(message));
			msgTypeEnum = 4;
		}
		if(StringUtils.isEmpty(sendDate))
			sendDate = DateUtils.formatDateTime(new Date());
		int timeUnit = dao_chat.getDiffTime(msgId, Const.sta_userNo);
		int msgSumTime = dao_chat.getLastSumTime(msgId, Const.sta_userNo) + timeUnit;
		// The running time sum is reset when the gap from the previous message exceeds 60 or the
		// sum exceeds 60*5 = 300, e.g. a previous sum of 250 plus a gap of 40 keeps 290, while a
		// gap of 70 resets it to 0.
		if(timeUnit>60){
			msgSumTime = 0;
		}
		if(msgSumTime>60*5){//超过5分钟,不显示
			msgSumTime = 0;
		}
		//是否需要检查关联词
		final boolean isShowCheckCorrelation = !(ChatProtocol.isImgFile(message)
				||ChatProtocol.isAudioFile(message)
				||ChatProtocol.isVideoFile(message));
		// Received rows use the fixed id 99999 and direction 2, and only text rows are flagged for
		// the related-question check.
		ChatMsgBean bean = new ChatMsgBean(99999,uri, msgId, Const.sta_userNo, message,
				2, isShowCheckCorrelation?1:0, timeUnit, msgTypeEnum, msgTime, sendDate,
				0, msgSumTime,0,getFromUID(mSubject),getToUID(mSubject),questionList,mToChatUserImg);
		mList.add(bean);
		mChatAdapter.notifyDataSetChanged();
		gotoBottom();
	}

	/**
	 *
	 * @param msgId 消息id
	 * @param reid  对方
	 * @param message
	 * @param toUploadImg
	 * @param msgTypeEnum 1图片 2音频 3位置 4视频
	 * @param audioTimes
	 * @param isSendOK 0:没发送成功 1 back
	 */
	protected void addSendMsg(String msgId, String reid,String message,int toUploadImg,int msgTypeEnum,int audioTimes,int isSendOK){
		// End-of-session control messages and the greeting placeholder are never shown as sent
		// rows.
		if(ChatProtocol.isEndSession(message)){
			return;
		}
		if(message.equals("欢迎语")){
			return;
		}
		String sendDate = DateUtils.formatDateTime(new Date());
		int timeUnit = dao_chat.getDiffTime(Const.sta_userNo, reid);
		int msgSumTime = dao_chat.getLastSumTime(Const.sta_userNo, reid) + timeUnit;
		if(timeUnit>60){
			msgSumTime = 0;
		}
		if(msgSumTime>60*5){
			msgSumTime = 0;
		}
		debug("  add new id:"+mNewRec);
		//清除旧的ID
		for(int i = 0; i < mList.size(); i++ ){
			// Rows with the same message id are dropped first, so a retry or failure replaces the
			// earlier row.
			if(msgId.equals(mList.get(i).msgId)){
				mList.remove(i);
			}
		}

		// Sent rows take the next mNewRec id and direction 1.
		ChatMsgBean bean = new ChatMsgBean(mNewRec++, msgId, Const.sta_userNo, reid, message,
				1,toUploadImg, timeUnit, msgTypeEnum, audioTimes, sendDate, isSendOK, msgSumTime,0,getFromUID(mSubject),getToUID(mSubject),"","");
		mList.add(bean);
		mChatAdapter.notifyDataSetChanged();
		gotoBottom();
	}


	protected void addSendMsg_Goods(int goodsType) { //1是产品 2是订单
		// The card is added only while logged in, since sendFirstMsg sends nothing otherwise.
		if(!XmppLogin.getInstance(this).hasLogin())return;

		String reid = Const.sta_userNo;
		String to = mToChatUserNo;

		String txt = "xxxxxxxxxxx";
		String msgId = ""+System.currentTimeMillis();
		String sendDate = DateUtils.formatDateTime(new Date());
		int timeUnit =  dao_chat.getDiffTime(Const.sta_userNo, to);
		int msgSumTime = dao_chat.getLastSumTime(Const.sta_userNo, to) + timeUnit;
		if(timeUnit>60){
			msgSumTime = 0;
		}
		if(msgSumTime>60*5){
			msgSumTime = 0;
		}
		debug("  add new id:"+mNewRec);
		// The row text is only a placeholder; goodsType (1 goods, 2 order) fills the bean slot
		// that is 0 for ordinary rows.
		ChatMsgBean bean = new ChatMsgBean(mNewRec++,msgId, reid, to, txt,
				1, 1, timeUnit, 
				0, 0, sendDate, 0, msgSumTime,goodsType,getFromUID(mSubject),getToUID(mSubject),"","");
		mList.add(bean);
		mChatAdapter.notifyDataSetChanged();
		gotoBottom();
	}

	/**
	 * Copies the uploaded local file to the server-side name in the same folder, renaming it if
	 * the copy throws; for videos the .jpg preview is renamed too, e.g. /x/a.mp4 to /x/b.mp4 also
	 * turns /x/a.jpg into /x/b.jpg.
	 */
	protected void chgFileToNewFile(String msgId,String message,File file_new){
		String newName = getNewFileName(message);
		if(newName==null){
			error("getNewFileName is null!");
			return;
		}
		debug("修改之前的老文件为新发送的文件：new file name:"+newName);
		String newFile = file_new.getParentFile().getPath()+File.separator+newName;
		debug("修改之前的老文件为新发送的文件：newLocalFile:"+newFile);
		try {
			FileUtils.copyFile( file_new.getAbsolutePath(), newFile);
		} catch (Exception e) {
			Lg.error(e);
			file_new.renameTo(new File(newFile));
		}
		if(newFile.endsWith(".mp4")){//视频的预览图一并改名
			String preName = file_new.getAbsolutePath().replace(".mp4", ".jpg");
			if(new File(preName).exists()){
				String newPreName = newFile.replace(".mp4", ".jpg");
				new File(preName).renameTo(new File(newPreName));
			}
		}

	}


	/**
	 * Backspace that removes a whole "[name]" emoji at once. For "hi[微笑]" with the cursor at 6,
	 * the text from index 4 ends with "]", the last "[" before the cursor is at 2, and delete(2,6)
	 * leaves "hi"; for "abc" with the cursor at 3, delete(2,3) leaves "ab".
	 */
	protected void clearLastInput() {
		if(yst_ed_msg.getText().toString().length()==0){
			return;
		}
		if(yst_ed_msg.getText().toString().length()==1){
			yst_ed_msg.setText("");
			return;
		}
		int editIndex = yst_ed_msg.getSelectionStart(); //光标位置
		if(editIndex<2){
			yst_ed_msg.setText("");
			return;
		}
		Editable editable = yst_ed_msg.getText();


		//从光标位置开始删除
		String tmpStrChar = yst_ed_msg.getText().toString().substring(editIndex-2);
		String tmpBeginText = yst_ed_msg.getText().toString().substring(0,editIndex);
		int begin = 0;
		if(isEmoji(tmpStrChar)){//如果是emoji,删除整个表情
			begin = tmpBeginText.lastIndexOf("[");
			if(begin==-1){
				begin = 0;
			}
		}else{
			begin = editIndex-1;
		}
		editable.delete(begin,editIndex);
	}
	protected void debug(String msg) {
		Lg.debug(msg);
	}

	/**
	 * Second login stage; the loading dialog is hidden whatever the result, and the panel closes
	 * only on success.
	 */
	protected void doLogin(Chat_ZPFLoginDao dao) {
		dao.postData(
				 new IDaoCallback(){

					@Override
					public void exec(boolean isOk, Object result) {
						hideDailog();
						if(!isOk){
							showMsg("登陆失败!");
							return;
						}
						yst_chat_container_login.setVisibility(View.GONE);
					}});
	}


	/**
	 * A file already cached locally shows the message at once; otherwise the download runs on a
	 * thread and every outcome posts what 0, so the row is added after a failed download too.
	 */
	protected void downLoadImgAndSendMsg(final String audioUrl,final String realName_unLimit,
			final String msgId,final String reid,final String message,final String sendDate){
		final String localFile = FileUtils.getLocalFileName(this, audioUrl);
		File file_check = new File(localFile);
		if(file_check.exists()){
			addRecMsg(msgId, reid, message, sendDate,"");
			return;
		}
		final Handler hander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					addRecMsg(msgId, reid, message, sendDate,"");
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					FileDownloadUtils.doDownlad_noThread(audioUrl, localFile,new ICallbackDownload(){

						@Override
						public void connecting(String mMessage) {
						}

						@Override
						public void dowloading(String audioUrl,int progress) {
						}

						@Override
						public void failed(String mMsg) {
							Lg.error(mMsg);
							hander.sendMessage(hander.obtainMessage(0 ,mMsg));
						}

						@Override
						public void failed_noFindFile(String mMsg) {
							Lg.error(mMsg);
							hander.sendMessage(hander.obtainMessage(0 ,mMsg));
						}

						@Override
						public void sucess(String audioUrl) {
							hander.sendMessage(hander.obtainMessage(0 ,audioUrl));
						}});

				} catch (Exception e) {
					Lg.error(e);
				}
			}
		};
		thread.start();
	}

	protected void error(Exception e) {
		Lg.error(e);
	}


	protected void error(String msg) {
		Lg.error(msg);
	}

	/**
	 * Maps "emoji_N" to a display name for N from 1 to 133; text without the prefix, a number
	 * outside that range or one that fails to parse (leaving 0) returns the input unchanged, e.g.
	 * "emoji_2" gives "微笑", which onClick inserts as "[微笑]".
	 */
	public String getChiEmoji(String orig){
		if(!orig.startsWith("emoji_")){
			return orig;
		}
		int res = 0;
		try {
			res = Integer.valueOf(orig.substring("emoji_".length()));
		} catch (Exception e) {
			Lg.error(e);
		}
		switch (res) {
		case 1:
			return "哈哈";
		case 2:
			return "微笑";
		case 3:
			return "开心";
		case 4:
			return "嘻嘻";
		case 5:
			return "眨眼";
		case 6:
			return "色";
		case 7:
			return "飞吻";
		case 8:
			return "亲亲";
		case 9:
			return "调皮";
		case 10:
			return "吐舌";
		case 11:
			return "尴尬";
		case 12:
			return "嘿嘿";
		case 13:
			return "思考";
		case 14:
			return "害羞";
		case 15:
			return "生气";
		case 16:
			return "愁";
		case 17:
			return "纠结";
		case 18:
			return "伤心";
		case 19:
			return "笑哭";
		case 20:
			return "流泪";
		case 21:
			return "感冒";
		case 22:
			return "尴尬汗";
		case 23:
			return "恶寒";
		case 24:
			return "汗";
		case 25:
			return "惊";
		case 26:
			return "惊呆";
		case 27:
			return "生气了";
		case 28:
			return "怒";
		case 29:
			return "抓狂";
		case 30:
			return "好吃";
		case 31:
			return "病了";
		case 32:
			return "XXD";
		case 33:
			return "恶魔";
		case 34:
			return "奸笑";
		case 35:
			return "宝宝";
		case 36:
			return "女人";
		case 37:
			return "天使";
		case 38:
			return "外星人";
		case 39:
			return "便便";
		case 40:
			return "星星";
		case 41:
			return "睡觉";
		case 42:
			return "嘴唇";
		case 43:
			return "强";
		case 44:
			return "弱";
		case 45:
			return "OK";
		case 46:
			return "耶";
		case 47:
			return "拜托";
		case 48:
			return "鼓掌";
		case 49:
			return "肌肉";
		case 50:
			return "跳舞";
		case 51:
			return "夫妇";
		case 52:
			return "女士帽";
		case 53:
			return "高跟鞋";
		case 54:
			return "长靴";
		case 55:
			return "衬衫";
		case 56:
			return "裙子";
		case 57:
			return "比基尼";
		case 58:
			return "手提包";
		case 59:
			return "丝带";
		case 60:
			return "雨伞";
		case 61:
			return "口红";
		case 62:
			return "心";
		case 63:
			return "心碎";
		case 64:
			return "戒指";
		case 65:
			return "钻石";
		case 66:
			return "脚印";
		case 67:
			return "猪";
		case 68:
			return "章鱼";
		case 69:
			return "鲸鱼";
		case 70:
			return "樱花";
		case 71:
			return "郁金香";
		case 72:
			return "好运";
		case 73:
			return "玫瑰";
		case 74:
			return "向日葵";
		case 75:
			return "叶子";
		case 76:
			return "棕榈树";
		case 77:
			return "月亮";
		case 78:
			return "太阳";
		case 79:
			return "云";
		case 80:
			return "闪电";
		case 81:
			return "下雨";
		case 82:
			return "龙卷风";
		case 83:
			return "南瓜";
		case 84:
			return "幽灵";
		case 85:
			return "圣诞老人";
		case 86:
			return "礼物";
		case 87:
			return "派对";
		case 88:
			return "气球";
		case 89:
			return "相机";
		case 90:
			return "手机";
		case 91:
			return "铃铛";
		case 92:
			return "钥匙";
		case 93:
			return "灯泡";
		case 94:
			return "洗澡";
		case 95:
			return "吃药";
		case 96:
			return "打针";
		case 97:
			return "钱";
		case 98:
			return "书本";
		case 99:
			return "调色板";
		case 100:
			return "麦克风";
		case 101:
			return "音乐";
		case 102:
			return "麻将";
		case 103:
			return "足球";
		case 104:
			return "滑雪";
		case 105:
			return "游泳";
		case 106:
			return "咖啡";
		case 107:
			return "奶瓶";
		case 108:
			return "干杯";
		case 109:
			return "刀叉";
		case 110:
			return "汉堡";
		case 111:
			return "煎蛋";
		case 112:
			return "生日";
		case 113:
			return "巧克力";
		case 114:
			return "棒棒糖";
		case 115:
			return "苹果";
		case 116:
			return "西瓜";
		case 117:
			return "草莓";
		case 118:
			return "医院";
		case 119:
			return "爱情旅馆";
		case 120:
			return "火箭";
		case 121:
			return "飞机";
		case 122:
			return "高铁";
		case 123:
			return "公共汽车";
		case 124:
			return "汽车";
		case 125:
			return "警车";
		case 126:
			return "救护车";
		case 127:
			return "自行车";
		case 128:
			return "婴儿";
		case 129:
			return "十八禁";
		case 130:
			return "红叉";
		case 131:
			return "红圈";
		case 132:
			return "三点钟";
		case 133:
			return "中国国旗";
		}
		return orig;
	}

	/**
	 * Takes the "image" value, or "video" when there is no image, parses it as JSON again and
	 * reads its fileName, dropping everything up to the first "/" and then up to the last, e.g.
	 * "a/b/c.jpg" gives "c.jpg". A name with no "/", or with one only at index 0, or invalid JSON
	 * returns null.
	 */
	protected String getNewFileName(String message){
		JSONObject json = null;


		try {
			json = new JSONObject(message);
			Object mData = json.opt("image");
			Object mVideo = json.opt("video");
			if(mData==null&&mVideo!=null){
				mData = mVideo;
			}
			if(mData!=null){
				String file = ""+mData;
				mData = new JSONObject(file).opt("fileName");
				if(mData!=null){
					file = ""+mData;
					int index = file.indexOf("/");
					if(index>0){
						file = file.substring(index+1);
						index = file.lastIndexOf("/");
						return file.substring(index+1);
					}
				}

			}
		} catch (JSONException e) {
			Lg.error(e);
		}
		return null;
	}

	/**
	 * Forces a scroll to the last row, then turns transcript scrolling off after 1000 ms so later
	 * history prepends don't jump to the bottom.
	 */
	public void gotoBottom(){
		if(mListView==null)
			return;
		mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		int maxCount = mChatAdapter.getCount();
		mListView.setSelection(maxCount-1);
		mChatAdapter.notifyDataSetChanged();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			}
		}, 1000);

	}



	protected void hideDailog() {
		dailog.hideDailogLoading();
	}

	protected void hideKeyBoard() {
		KeyBoaardUtils.hideKeyBoard(this);
	}

	protected boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}

	/**
	 * Only the message is checked; the type and uri arguments are ignored.
	 */
	protected boolean isHideProtocol(String message,String type,String uri) {
		return ChatProtocol.isHideProtocol(message);
	}

	protected boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public boolean isRunInBackGround(){
		// Background running is on only when the stored xmpp_run_inbackground value is "1"; it
		// defaults to "0".
		String mXmppRunInbackground = XmlUtils.getFromXml(this, "xmpp_run_inbackground", "0");
		return "1".equals(mXmppRunInbackground);
	}

	protected boolean isShowKeyBoard() {
		return KeyBoaardUtils.isShowKeyBoard(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach mImgPho, which finishes photo, image or video selection.
		if(resultCode != RESULT_OK){
			return;
		}
		if(mImgPho!=null){
			try {
				mImgPho.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Lg.error(e);
				showMsg("哎呀,相机出现异常了,需要重新启动你的手机才行!");
			}
		}
	}

	/**
	 * onlick
	 */
	@Override
	public void onClick(View v) {
		// txt_faq_content
		if(v.getId() == getId("txt_faq_content_1") ||v.getId() == getId("txt_faq_content_2")){
			
			// FAQ suggestions carry tags, so they are consumed here before the tag branch below
			// would take their title for an emoji.
			return;
		}else if(v.getId() == getId("txt_faq_content_3")){
			return;
		}
		// The queue footer opens the leave-message screen when it says "留言", otherwise the rating
		// panel.
		if(v.getId() == getId("yst_txt_msg")){//排队后发留言
			String mText = yst_txt_msg.getText().toString();
			if("留言".equals(mText)){
				startActivity(new Intent(this,ActivityAddWorks.class));
				return;
			}
			showPFView();
		}
		else if(v.getId() == getId("yst_btn_convert_user")){//转人工或发留言
			if(!NetUtils.getInstance(this).isNetworkConnected()){//如果网络不可用，不显示此提示信息
				ToastUtils.show(this, "无网络连接");
				return;
			}
			try {
				if("q".equals(Chat_GetScheduleModeDao.m_o_c_type)){
						if(!yst_btn_convert_user.getText().toString().equals("留言")){
							yst_btn_convert_user.setText("留言");
							yst_comm_title.setTextSize(14);
							dao_servers.loadData(new IDaoCallback() {
								@Override
								public void exec(boolean isSucess, Object result) {
									if(isSucess){
										setCustTitle("排队中，您在队伍中的第"+ServiceUsersDao.m_queue_count+"位");
										try{
											timer = new Timer(true);
											timer.schedule(task, 5000, 5000);       //timeTask
										}catch (Exception e){

										}
									}
								}
							});
							return;
						}
						startActivity(new Intent(this,ActivityAddWorks.class));
				}else {
					if(!yst_btn_convert_user.getText().toString().equals("留言")){
						// 结束会话
						mRobotSessionDao.robotSaveMsg("结束会话", Const.sta_userNo, "robot", "1");
						mRobotSessionDao.robotEnd("2");
						Chat_GetScheduleModeDao.m_o_r_first = "-1";
						Chat_GetScheduleModeDao.m_o_r_mode = "-1";
						Chat_GetScheduleModeDao.m_is_login = "-1";
						Chat_GetScheduleModeDao.showFirst = "";
						showChatByService(this, null);

						yst_btn_convert_user.setClickable(false);
					} else {
						yst_btn_convert_user.setClickable(false);
						startActivity(new Intent(this,ActivityAddWorks.class));
					}
				}
			} catch (Exception e) {
			}
			return;
		}
		
		else if(v.getId() == getId("yst_btn_login")){
			doLogin();
			return;
		}else if(v.getId() == getId("yst_login_close")){
			hideLogin();
			return;
		}else if(v.getId() == getId("yst_endsession_check")){
			// The end-session panel's evaluate button opens the robot feedback panel in robot mode
			// and the agent rating panel otherwise.
			if(mRobotModel){//机器人
				showPJView();
			}else{//客服
				showPFView();
			}
		}else if(v.getId() == getId("yst_endsession_end")){
			// Leaving from the end-session panel reports the end unless the idle timer already did
			// (end_mode 3); in robot mode the session is closed with "2".
			if(!mRobotModel){
					if(end_mode != 3){
						updateOnEnd("0");
					}
			}else{
				//会话评价
				mRobotSessionDao.robotEnd("2");
			}
			finish();
			return;
		}else if(v.getId() == getId("yst_endsession_return")){
			yst_chat_container_endsession.setVisibility(View.GONE);
			return;
		}else if(v.getId() == getId("yst_btn_pf_submit")){
			submitPF();
			return;
		}else if(v.getId() == getId("yst_pf_1")){
			submitPF(1);
			return;
		}else if(v.getId() == getId("yst_pf_2")){
			submitPF(2);
			return;
		}else if(v.getId() == getId("yst_pf_3")){
			submitPF(3);
			return;
		}else if(v.getId() == getId("yst_pf_4")){
			submitPF(4);
			return;
		}else if(v.getId() == getId("yst_pf_5")){
			submitPF(5);
			return;
		}else if(v.getId() == getId("yst_robot_pj_end")){
			//会话评价
			mRobotSessionDao.robotEnd("2");
			finish();
		}else if(v.getId() == getId("yst_robot_pj_cancel")){
			yst_chat_container_pjview.setVisibility(View.GONE);
			return;
		}else if(v.getId() == getId("yst_robot_pj_yes")){
			//会话评价
			mRobotSessionDao.robotEnd("1");
			finish();
		}else if(v.getId() == getId("yst_robot_pj_no")){
			//会话评价
			mRobotSessionDao.robotEnd("0");
			finish();
		}

		else if(v!=null&&v.getTag()!=null){
			debug(v.getTag().toString());
			//添加文本
			String s = "["+getChiEmoji(v.getTag().toString())+"]";
			yst_ed_msg.append(s);
			yst_ed_msg.setText(FaceImageUtils.getImageFromSDCARD(this, yst_ed_msg.getText().toString()));

			int index = yst_ed_msg.getText().toString().length();
			yst_ed_msg.setSelection(index);
			return;
		}
		else if(v.getId() == getId("yst_btn_back")){
			// Leaving is blocked while an upload runs; a human chat with messages first shows the
			// end-session panel, and a robot chat with more than one row shows the robot session
			// prompt.
			if(isShowKeyBoard()){
				hideKeyBoard();
			}
			if(mIsUploadFile){
				
				return;
			}
			if(!mRobotModel&&mMsgCnt>0&&showEndSession()){
				return;
			}
			if(mRobotModel){
				if(mList.size()>1){
					showRobotSession();
					return;
				}
			}else{
				updateOnEnd("0");
			}
			finish();
		}
		else if(v.getId() == getId("yst_page_error")){
			netchk.connectAgain();
		}else if(v.getId() == getId("yk_btn_sound")){
			setStatus(ChatStatus.AUDIO);
		}
		else if(v.getId() == getId("yst_btn_send")||v.getId() == getId("yst_btn_send2")){
			if(!NetUtils.getInstance(this).isNetworkConnected()){//如果网络不可用，不显示此提示信息
				ToastUtils.show(this, "无网络连接");
				return;
			}
			click_send(v);
		}
		else if(v.getId() == getId("yst_chatnew_btn_more")){
			// The more button toggles the media panel; closing it returns to the keyboard.
			if(mStatus==ChatStatus.IMG_PHO_STATUS){
				setStatus(ChatStatus.SEND_STATUS); //先伸缩表情区域
				showKeyBoard(); //后再显示键盘,直接显发送消息
				return;
			}
			setStatus(ChatStatus.IMG_PHO_STATUS);
		}
		else if(v.getId() == getId("yk_btn_imgbq")){
			// The emoji button toggles the emoji panel and swaps its icon between emoji and
			// keyboard.
			if(mStatus==ChatStatus.EMOJI){
				setStatus(ChatStatus.SEND_STATUS); //先伸缩表情区域
				showKeyBoard(); //后再显示键盘,直接显发送消息
				int resId = ResUtils.getDrawableId(this,"yst_chatnew_iv_imgbq");
				yk_iv_imgbq.setImageResource(resId);
				yst_ed_msg.setFocusable(true);
				yst_ed_msg.setFocusableInTouchMode(true);
				yst_ed_msg.requestFocus();
				return;
			}
			int resId = ResUtils.getDrawableId(this,"yst_chatnew_iv_boardkey");
			yk_iv_imgbq.setImageResource(resId);
			setStatus(ChatStatus.EMOJI);
		}
		else if(v.getId() == getId("yst_ed_msg")){
			// A tap on the editor closes any open panel, or returns when neither the keyboard nor
			// a panel is showing.
			if(isShowKeyBoard()||
					mStatus==ChatStatus.IMG_PHO_STATUS||
					mStatus==ChatStatus.EMOJI||
					mStatus==ChatStatus.AUDIO){
				setStatus(ChatStatus.SEND_STATUS);
			}else{
				return;
			}
		}
		else if(v.getId() == getId("yst_layout_img")){
			click_sel_img(v);
		}else if(v.getId() == getId("yst_layout_pho")){
			click_take_pho(v);
		}else if(v.getId() == getId("yst_layout_pos")){
			click_send_pos(v);
		}else if(v.getId() == getId("yst_layout_sound")){
			click_video();
		}
		else if(v.getId() == getId("yk_btn_more_audio")){
			setStatus(ChatStatus.IMG_PHO_STATUS);
		}else if(v.getId() == getId("yk_btn_key_audio")){
			setStatus(ChatStatus.SEND_STATUS);
			showKeyBoard();
		}

		else if(v.getId() == getId("yst_btn_setting")){
			showUserInfo();
		}
		else if(v.getId() == getId("yst_btn_tel")){
			click_call();
		}

		else if(v.getId() == getId("yst_keyboard_del")||
				v.getId()==getId("yst_keyboard_del_01")||
				v.getId()==getId("yst_keyboard_del_02")||
				v.getId()==getId("yst_keyboard_del_03")||
				v.getId()==getId("yst_keyboard_del_04")
				){
			doDeleteInput();
		}


	}

	/**
	 * Orientation changes are only logged; no state is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String msg = "";
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {         
			msg = ("横屏模式");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {         
			msg = ("竖屏模式");
		} else {
			return;
		}
		debug(msg);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The selection is looked up but not used; returning true consumes the menu item.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		mListView.getItemAtPosition(info.position );
		return true;
	}

	/**
	 * Starts the API when needed, reads the recipient and own ids before initCreate, which relies
	 * on them, and then builds the screen with a fresh message list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int res_id = ResUtils.getLayoutId(this, "yst_activity_chat_new");
		setContentView(res_id);

		debug("");
		debug("______________________________________________");
		debug("     "+this.getClass().getSimpleName());
		debug("______________________________________________");

		if(!YoukeApi.getInstance(this).hasInit()){
			YoukeApi.getInstance(this).onAppStart("");
		}
		mToChatUserNo = this.getIntent().getStringExtra(CONST_NO);
		mToChatUserName = this.getIntent().getStringExtra(CONST_NAME);
		mToChatUserImg = this.getIntent().getStringExtra(CONST_IMG);
		mToChatUserTell = this.getIntent().getStringExtra(CONST_TELL);
		mToMD5UID = this.getIntent().getStringExtra(CONST_TOMD5UID);
		mFromMD5UID = Chat_BindDao.getMyMD5UID(this);
		mFromUID = Chat_BindDao.getMyUID(this);
		
		debug("____my md5:"+mFromUID+",to openfireid:"+mToChatUserNo+","+mToChatUserName+","+mToChatUserImg);
		boolean isInitList = true;
		initCreate(isInitList);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		mListView.getItemAtPosition(info.position );
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onDestroy() {
		// Each cleanup sits in its own try block so a null or already cancelled timer doesn't stop
		// the rest; the screen then closes the robot log, frees images, clears unread counts,
		// drops its listener, unbinds from the presence server and logs out.
		super.onDestroy();
		try{
			if(lastTimer!=null)
				lastTimer.cancel();
			if(lastTask!=null)
				lastTask.cancel();
			lastTimer = null;
			lastTask = null;
			lastHandler.removeCallbacksAndMessages(null);
		}catch (Exception e){

		}
		try{
			timer.cancel();
			task.cancel();
			timer = null;
			task = null;
		}catch (Exception e){

		}
		if(mRobotModel){
			mRobotModel = true;
			String mMsg = "2.机器人model";
			debug(mMsg);
			mRobotSessionDao.robotSaveMsg("结束会话", Const.sta_userNo, "robot", "2") ;
		}
		dao_chat.delete();
		dao_servers.delete();


		mChatAdapter.freeeBmp();

		Lg.error("--onDestroy--"+this.getClass().getSimpleName());

		//重置显示消息条数
		dao_servers.clearMsgNum(mToChatUserNo);
		
		ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject),"","0");
		mToChatUserNo = "";
		NotiListener.mChatNotiID = null;
		YoukeApi.getInstance(this).removeMessageListener(mMessageListener);
		YoukeApi.getInstance(this).sendHideMsg("onoffline_server", "{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}");
		//推出登陆
		YoukeApi.getInstance(this).loginOut();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the topmost open panel in this order: media panel, emoji panel, robot
		// session prompt, rating, end-session panel, robot feedback. With none open it runs the
		// same leave rules as the back button, and it never reaches super.onKeyDown, so leaving
		// happens only through the finish calls here.
		debug("  keyCode="+keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			debug("  form/back!");
			View mView;
			if(this.yst_layout_imgpho_all.getVisibility()==View.VISIBLE){
				mView = this.yst_layout_imgpho_all;
			}else if(yst_layout_foot_emoj.getVisibility()==View.VISIBLE){
				mView = yst_layout_foot_emoj;
			}else if(mRobotModel&&mList.size()>1){//如果是机器人
				showRobotSession();
				return false;
			}else if(yst_chat_container_pfview.getVisibility()==View.VISIBLE){
				mView = yst_chat_container_pfview;
			}
			else if(yst_chat_container_endsession.getVisibility()==View.VISIBLE){
				mView = yst_chat_container_endsession;
			}else if(yst_chat_container_pjview.getVisibility()==View.VISIBLE){
				mView = yst_chat_container_pjview;
			}else{
				if(mIsUploadFile){
					
					return false;
				}

				if(!mRobotModel){
					if(mMsgCnt>0){
						showEndSession();
						return false;
					}else{
						updateOnEnd("0");
						finish();
						return false;
					}
				}else if(mRobotModel){//如果是机器人
					if(mList.size()>1){
						showRobotSession();
						return false;
					}else{
						finish();
						return false;
					}

				}
				return false;
			}
			mView.setVisibility(View.GONE);
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Releases audio playback, and the notification id set here tells NotiListener the chat is no
	 * longer in front.
	 */
	@Override
	public void onPause() {
		YoukeApi.getInstance(this).onPause();
		NotiListener.mChatNotiID = "isNeedNotify";
		try {
			mChatAdapter.destoryAudio();
		} catch (Exception e) {
		}
		super.onPause();
	}
	//重连
	protected void reConnetServer() {
		if(!NetUtils.getInstance(this).isNetworkConnected()){
			Lg.error("reConnetServer:本地网络错误!");
			try {
				if(updateOverToFailed(1)){
					mChatAdapter.notifyDataSetChanged();
				}
			} catch (ParseException e) {
				error(e);
			}
			return;
		}
		if(XmppLogin.getInstance(this).isLogining()){
			Lg.info("reConnetServer:正在连接中。。。");
			return;
		}
		if(XmppLogin.getInstance(this).hasLogin()){

			Lg.info("reConnetServer:断开连接");
			XmppLogin.getInstance(this).disconnect();
			
			
			Lg.info("reConnetServer:自动登入中。。。。。。");
			XmppLogin.getInstance(this).autoLoginServer(new LoginListener() {

				@Override
				public void onFailed(int mStatus, String mMsg) {
					try {
						if(updateOverToFailed(1)){
							mChatAdapter.notifyDataSetChanged();
						}
					} catch (ParseException e) {
						error(e);
					}
					
				}

				@Override
				public void onSucess() {
						debug("___________重新发送正在发送的消息_____________");
						reSendFailedMsg();
						mChatAdapter.notifyDataSetChanged();
					
					
				}});

		}
	}

	/**
	 * Restores the notification id for this recipient and enables the switch button again after a
	 * tap disabled it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		NotiListener.mChatNotiID = mToChatUserNo;
		YoukeApi.getInstance(this).onResume();
		yst_btn_convert_user.setClickable(true);
	}

	/**
	 * Resends pending or failed text rows straight through XmppSendMsg with their original ids and
	 * no callback; image and audio rows are skipped here.
	 */
	protected void reSendFailedMsg(){
		for (ChatMsgBean msg : mList) {
			if((msg.isDoing == 1||msg.sendOK==0)){
				if(ChatProtocol.isImgFile(msg.message)||
						ChatProtocol.isAudioFile(msg.message)){
					Lg.info("图片/语音不重发："+msg.message);
				}else{
					debug(">>>>重新发："+msg.message+","+msg.msgId);
					XmppSendMsg.getInstance(this).sendMsg(msg.msgId, msg.recUser, msg.message, mSubject, null, sessionId);
				}
			}
		}
	}
	/**
	 * Marks the row as pending and sends it again without caching, so no second row is added.
	 */
	protected void reSendFailedMsg(String msgId,String message,ChatMsgBean newBean){
		newBean.sendOK = 1;
		newBean.isDoing = 1;
		sendMsg(msgId, message, false);

		mChatAdapter.notifyDataSetChanged();
	}
	/**
	 * Only taps on a send button retry the message.
	 */
	protected void reSendFileMsg(View v, ChatMsgBean newBean,int holderPos) {
		if(v.getId() == getId("yst_btn_send")||v.getId() == getId("yst_btn_send2")){
			reSendFileMsg(newBean);
			return;
		}
	}

	/**
	 * Sends nothing when not logged in; the message is neither cached nor shown as a row.
	 */
	public void sendFirstMsg(String string) {
		if(!XmppLogin.getInstance(this).hasLogin())return;
		XmppChatListener listener = new XmppChatListener(this,mToChatUserNo, null);
		listener.sendMsg(string,""+System.currentTimeMillis(),mSubject,sessionId);
	}
	
	/**
	 * Coordinates are sent as unquoted JSON-like text, e.g. lat 31.2 and lng 121.5 give
	 * "{lat:31.2,lng:121.5}".
	 */
	protected void sendPos(String lat,String lng) {
		sendMsg(""+System.currentTimeMillis(), String.format("{lat:%s,lng:%s}",lat,lng), true);
	}

	/**
	 * Created by sendTempTxt on first use and bound to the recipient of that moment.
	 */
	XmppChatListener chat;
	/**
	 * Last input state sent; an identical state is not sent again.
	 */
	String _lastSendTxt = "";
	private int check_time = 60;
	final Chat_RobotAskDao mChat_RobotAskDao = Chat_RobotAskDao.getIntance(this);

	/**
	 * Queue polling timer and task; they are scheduled in initCreate and onClick and cancelled on
	 * invite and in onDestroy.
	 */
	private Timer timer = new Timer(true);
	//定时刷新排队位置
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	/**
	 * Created with the activity on the UI thread, so the timer task's message runs the queue
	 * refresh there, and only while robot mode is still active.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1&&mRobotModel){
				dao_servers.loadData(new IDaoCallback() {
					@Override
					public void exec(boolean isSucess, Object result) {
						if(isSucess){
							yst_btn_convert_user.setText("留言");
							yst_comm_title.setTextSize(14);
							setCustTitle("排队中，您在队伍中的第"+ServiceUsersDao.m_queue_count+"位");
						}
					}
				});
			}
		}
	};

	/**
	 * Idle timer and task, scheduled when a receipt arrives and cancelled at end of session and in
	 * onDestroy.
	 */
	private Timer lastTimer = new Timer(true);
	//定时检查会话是否超时
	private TimerTask lastTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			lastHandler.sendMessage(message);
		}
	};
	/**
	 * Runs each minute in human mode; with app_endtime 5, an idle time of 4 minutes adds a warning
	 * row and 5 minutes ends the session.
	 */
	private Handler lastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1&&!mRobotModel){
				if(getLastTime()>=Chat_GetScheduleModeDao.app_endtime-1
						&&getLastTime()<Chat_GetScheduleModeDao.app_endtime){
					Lg.error("4分钟");
					saveMyRecMsg("【系统】很久没有收到您的消息啦，我们将在一分钟后结束会话哦","",false);
					return;
				}
				if(getLastTime()>=Chat_GetScheduleModeDao.app_endtime
						&&getLastTime()<Chat_GetScheduleModeDao.app_endtime+1){
					try{
						Lg.error("5分钟");
						// On timeout the timers are stopped, a CHAT_SYSTEM_END row is added unless
						// the last row already is one, end_mode becomes 3, endSession and a
						// statistics record with evaluate "3" are sent, and input is disabled.
						lastTimer.cancel();
						lastTask.cancel();
						lastTimer = null;
						lastTask = null;
					}catch (Exception e){

					}
					ChatMsgBean endSession = new ChatMsgBean();
					endSession._id = CHAT_SYSTEM_END;
					if(mList.get(mList.size()-1)._id!=CHAT_SYSTEM_END)
						mList.add(endSession);
					mChatAdapter.notifyDataSetChanged();
					end_mode = 3;
					sendEndSessionMsg(end_mode, "0");
					Chat_putStatistics_endsessionDao dao = new Chat_putStatistics_endsessionDao(ActivityChat.this);
					dao.m_id = m_chat_id;
					dao.m_end_mode = ""+end_mode;
					dao.m_evaluate = "3";
					dao.postData(null);
					yst_ed_msg.setFocusable(false);
					yst_ed_msg.setClickable(false);
					yst_btn_send.setClickable(false);
					yst_ed_msg.setHint("会话已结束");
					yk_btn_sound.setClickable(false);
					yk_btn_more_audio.setClickable(false);
					yst_chatnew_btn_more.setClickable(false);
					yk_btn_imgbq.setClickable(false);
					setStatus(ChatStatus.SEND_STATUS);
				}
			}
		}
	};

	/** 发送输入状态 */
	public void sendTempTxt(String mMsg) {
		// Not sent in robot mode or when logged out, nor when it repeats the previous state; the
		// text is escaped with JSONObject.quote, e.g. "ab" gives
		// {"type":"inputState","value":"ab"}.
		if(mRobotModel) return;
		if(!XmppLogin.getInstance(this).hasLogin())return;
		if(chat==null){
			chat = new XmppChatListener(this,mToChatUserNo, null);
		}
		if(mMsg.equals(_lastSendTxt))return;
		//{"type":"inputState","value":"[快捷回复]"}

		chat.sendCallbackMsg("{\"type\":\"inputState\",\"value\":"+JSONObject.quote(mMsg)+"}",""+System.currentTimeMillis(),mSubject);
		if(!mMsg.equals(_lastSendTxt))
			_lastSendTxt = mMsg;

	}



	/**
	 * Passing 1, or being in human mode already, shows the human bar and forces mRobotModel false;
	 * otherwise the robot bar is shown. Robot-only queue mode then disables robot sending and
	 * shows the queue header.
	 */
	private void setConvertStatus(int i_status){
		View yst_btn_setting = findViewById(getId("yst_btn_setting"));
		View yst_iv_setting = findViewById(getId("yst_iv_setting"));
		yst_btn_convert_user = (TextView) findViewById(getId("yst_btn_convert_user"));
		View yst_layout_send1 = findViewById(getId("yst_layout_send1"));
		View yst_layout_send2 = findViewById(getId("yst_layout_send2"));
		if(i_status==1||!mRobotModel){
			mRobotModel = false;
			
			yst_layout_send2.setVisibility(View.GONE);
			yst_layout_send1.setVisibility(View.VISIBLE);
			yst_btn_convert_user.setVisibility(View.GONE);
			yst_btn_setting.setVisibility(View.VISIBLE);
			yst_iv_setting.setVisibility(View.VISIBLE);
		}else{
			yst_layout_send1.setVisibility(View.GONE);
			yst_layout_send2.setVisibility(View.VISIBLE);
			if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst))
				yst_btn_convert_user.setVisibility(View.GONE);
			else
				yst_btn_convert_user.setVisibility(View.VISIBLE);
			yst_btn_setting.setVisibility(View.GONE);
			yst_iv_setting.setVisibility(View.GONE);
		}
		if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)&&"q".equals(Chat_GetScheduleModeDao.m_o_c_type)){
			yst_btn_send2.setClickable(false);
			yst_btn_convert_user.setVisibility(View.VISIBLE);
			yst_btn_convert_user.setText("留言");
			yst_comm_title.setTextSize(14);
			setCustTitle("排队中，您在队伍中的第"+ServiceUsersDao.m_queue_count+"位");
		}

	}

	private void setCustTitle(String msg) {
		// This is the only place yst_comm_title is assigned, so the setTextSize calls elsewhere
		// rely on it having run first.
		yst_comm_title = (TextView) findViewById(getId("yst_comm_title"));
		if (yst_comm_title != null){
			yst_comm_title.setText(msg);

		}else{
			showMsg("yst_comm_title资源丢失!");
		}
	}

	private void setEditListener(EditText yst_ed_msg){
		if(yst_ed_msg!=null)
			yst_ed_msg.addTextChangedListener(new InputTextWatcher());
	}

	/**
	 * Attached to both input fields; each change requests related questions, sends the input state
	 * in human mode and swaps the send and more buttons.
	 */
	class InputTextWatcher implements TextWatcher{
		boolean clearing = false;

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// The clearing flag stops the setText("") below from running this branch again when it
			// fires the watcher a second time.
			if(arg0==null||arg0.length()==0){
				if(clearing)return;
				clearing = true;
				yst_ed_msg.setText("");
				clearing = false;
				yst_btn_send.setVisibility(View.GONE);
				yst_chatnew_btn_more.setVisibility(View.VISIBLE);
				if(mIsServiceUsers){
					hideFaq();
				}
			}else{
				// The text is read from yst_ed_msg, or from yst_ed_msg2 in robot mode, whichever
				// field fired the change.
				if(yst_ed_msg.getText()!=null){
					String mMsg = yst_ed_msg.getText().toString();
					if(mRobotModel)
						mMsg = yst_ed_msg2.getText().toString();

					// A non-empty result shows the related-question list with a fresh adapter; an
					// empty one hides it, and a failed request leaves it unchanged.
					mRobotCorrelationDao.postData(mMsg, new IDaoCallback() {
						@Override
						public void exec(boolean isOk, Object result) {
							if(isOk){
								if(mRobotCorrelationDao.mData.size()>0){
										yst_chat_container_correlation.setVisibility(View.VISIBLE);
										Log.e("chat_dev","correlation:"+mRobotCorrelationDao.mData.size());
										mCorrelationAdapter = new ChatCorrelationAdapter(
												mRobotCorrelationDao.mData, ActivityChat.this);
										yst_lv_correlation.setAdapter(mCorrelationAdapter);
										mCorrelationAdapter.notifyDataSetChanged();
								}else{
									yst_chat_container_correlation.setVisibility(View.GONE);
								}
							}
						}
					});
					//发送输入
					if(!mRobotModel){
						try {
							sendTempTxt(mMsg);
						}catch(Exception e){
							Lg.error(e);
						}
					}

					if(isEmpty(mMsg)){
						yst_btn_send.setVisibility(View.GONE);
						yst_chatnew_btn_more.setVisibility(View.VISIBLE);
						hideFaq();
					}else{
						yst_btn_send.setVisibility(View.VISIBLE);
						yst_chatnew_btn_more.setVisibility(View.GONE);
					}
				}
			}

		}
	}

	// 修改buttom的状态
	private enum ChatStatus {
		NET_ERR, SEND_STATUS,IMG_PHO_STATUS,EMOJI,AUDIO
	}

	/**
	 * Greys all four dots and darkens the one for pos; pos outside 1 to 4 leaves them all grey.
	 */
	protected void setStatus(int pos) {
		debug("index="+pos);

		final RadioButton rb_1 = (RadioButton) findViewById(getId("tab_bar_lab1"));
		final RadioButton rb_2 = (RadioButton) findViewById(getId("tab_bar_lab2"));
		final RadioButton rb_3 = (RadioButton) findViewById(getId("tab_bar_lab3"));
		final RadioButton rb_4 = (RadioButton) findViewById(getId("tab_bar_lab4"));
		rb_1.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray2"));
		rb_2.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray2"));
		rb_3.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray2"));
		rb_4.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray2"));
		if(pos==1){
			rb_1.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray1"));
		}else if(pos==2){
			rb_2.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray1"));
		}else if(pos==3){
			rb_3.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray1"));
		}else if(pos==4){
			rb_4.setBackgroundResource(ResUtils.getDrawableId(this,"yst_dot_gray1"));
		}
	}

	/**
	 * AUDIO toggles: when the voice panel is hidden it is shown alone; when it is already visible,
	 * the keyboard, send bar, media panel and emoji panel are shown instead. Every state except
	 * NET_ERR scrolls to the bottom, and all hide the FAQ.
	 */
	private void setStatus(ChatStatus chatStatus) {
		mStatus = chatStatus;
		if (mStatus == ChatStatus.NET_ERR) {// 显示网络错误
			hideKeyBoard();
			yst_layout_send.setVisibility(View.GONE);
			yst_layout_imgpho_all.setVisibility(View.GONE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.GONE);
			
		} else if (mStatus == ChatStatus.SEND_STATUS) { // 隐藏所有View,显示正常View
			yst_layout_send.setVisibility(View.VISIBLE);
			yst_layout_imgpho_all.setVisibility(View.GONE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.GONE);
		} else if (mStatus == ChatStatus.IMG_PHO_STATUS ){ //显示发送图片VIEW
			hideKeyBoard();
			yst_layout_send.setVisibility(View.VISIBLE);
			yst_layout_imgpho_all.setVisibility(View.VISIBLE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.GONE);
		}else if (mStatus == ChatStatus.EMOJI){//显示表情
			hideKeyBoard();
			yst_layout_send.setVisibility(View.VISIBLE);
			yst_layout_imgpho_all.setVisibility(View.GONE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.VISIBLE);
		}
		else
		{
			//声音
			if(yst_layout_audio.getVisibility()!=View.VISIBLE){//显示声音VIEW
				hideKeyBoard();
				yst_layout_send.setVisibility(View.GONE);
				yst_layout_imgpho_all.setVisibility(View.GONE);
				yst_layout_audio.setVisibility(View.VISIBLE);
				yst_layout_foot_emoj.setVisibility(View.GONE);
			}else{
				showKeyBoard();
				yst_layout_send.setVisibility(View.VISIBLE);
				yst_layout_imgpho_all.setVisibility(View.VISIBLE);
				yst_layout_audio.setVisibility(View.GONE);
				yst_layout_foot_emoj.setVisibility(View.VISIBLE);
			}
		}

		if (mStatus != ChatStatus.NET_ERR)
			gotoBottom();
		hideFaq();
	}
	
	/**
	 * Returns true only when it has just shown the end-session panel, which needs m_chat_id;
	 * otherwise it closes a visible rating panel and returns false, and the caller goes on
	 * leaving.
	 */
	private boolean showEndSession(){
		if(yst_chat_container_endsession.getVisibility()==View.VISIBLE)return false;
		if(isNotEmpty(m_chat_id)&&yst_chat_container_pfview.getVisibility()!=View.VISIBLE){
			yst_chat_container_endsession.setVisibility(View.VISIBLE);
			yst_chat_container_endsession.setClickable(true);
			yst_chat_container_endsession.setOnClickListener(this);
			return true;
		}else{
			if(yst_chat_container_pfview.getVisibility()==View.VISIBLE){
				yst_chat_container_pfview.setVisibility(View.GONE);
			}
		}
		return false;
	}
	
	/**
	 * Robot counterpart: it shows the end-session panel when more than one row exists and the
	 * feedback panel is closed.
	 */
	private boolean showRobotSession(){
		if(yst_chat_container_endsession.getVisibility()==View.VISIBLE)return false;
		if(mList.size()>1&&yst_chat_container_pjview.getVisibility()!=View.VISIBLE){
			yst_chat_container_endsession.setVisibility(View.VISIBLE);
			yst_chat_container_endsession.setClickable(true);
			yst_chat_container_endsession.setOnClickListener(this);
			return true;
		}else{
			if(yst_chat_container_pjview.getVisibility()==View.VISIBLE){
				yst_chat_container_pjview.setVisibility(View.GONE);
			}
		}
		return false;
	}
	

	/**
	 * Loads the agent list; with no agents or none online it opens the leave-message screen.
	 * Otherwise, after a 2000 ms loading pause, it picks an online agent at random (nextInt(3)
	 * gives 0 to 2 for three agents), adds a CHAT_CUSTOMER row and reruns initCreate(false) in
	 * human mode.
	 */
	public void showChatByService(final Context ctx,final GoodsUtils.ChatActivityListener l){
		final ServiceUsersDao dao = new ServiceUsersDao(ctx);
		dao.loadData(new IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object result) {
				if(isSucess){
					chatUserList.addAll(dao.getData(0));
					if (chatUserList.size() == 0) {
						ToastUtils.show(ctx,ctx.getResources().getString(ResUtils.getStringId(ctx,"yst_noonlineusers")));
						ctx.startActivity(new Intent(ctx, ActivityAddWorks.class));
					} else {
						if (existsOnlineUsers(chatUserList)) {
							ActivityChat.showLoading(ctx, "", 1);
							final List<ServiceUserBean> newList = new ArrayList<ServiceUserBean>();
							for (int i = 0; i < chatUserList.size(); i++) {
								if("1".equals(chatUserList.get(i).online)){
									newList.add(chatUserList.get(i));
								}
							}
							// 随机选择一个在线客服
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ActivityChat.hideLoading();
									int ran;
									Random dom = new Random();
									if (newList.size() > 1) {
										ran = dom.nextInt(newList.size());
									} else {
										ran = 0;
									}
									mToChatUserNo = newList.get(ran).openfireId;
									mToChatUserName = newList.get(ran).name;
									mToChatUserImg = newList.get(ran).userPhoto;
									mToChatUserTell = newList.get(ran).tell;
									ChatMsgBean newMode = new ChatMsgBean();
									newMode._id = CHAT_CUSTOMER;//利用id二为确定类型
									newMode.recUser = mToChatUserName;
									mList.add(newMode);

									mRobotModel = false;
									initCreate(false);

									yst_btn_convert_user.setClickable(true);

								}
							}, 2000);

						} else {
							ctx.startActivity(new Intent(ctx, ActivityAddWorks.class));
						}
					}
				}else {
					ctx.startActivity(new Intent(ctx, ActivityAddWorks.class));
				}
			}
		});
	}

	/**
	 * True when any entry's online value is exactly "1"; false for an empty list.
	 */
	protected static boolean existsOnlineUsers(List<ServiceUserBean> list) {
		for (ServiceUserBean bean : list) {
			if ("1".equals(bean.online)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * No profile page in robot mode; the current agent's details and the agent flag are passed as
	 * extras.
	 */
	private void showUserInfo() {
		if(mRobotModel)return;
		Intent intent = new Intent(this, ActivityUserInfo.class);
		intent.putExtra("no", mToChatUserNo);
		intent.putExtra("mToMD5UID", mToMD5UID);
		intent.putExtra("name", mToChatUserName);
		intent.putExtra("userPhoto", mToChatUserImg);
		intent.putExtra("tell", mToChatUserTell);
		intent.putExtra("isServiceUsers", mIsServiceUsers?"1":"0");
		startActivity(intent);
	}

	/**
	 * Opens the sender's profile from a message row, passing only the number, target MD5 id and
	 * agent flag.
	 */
	private void showUserInfo(ChatMsgBean msgBean) {
		if(mRobotModel)return;
		Intent intent = new Intent(this, ActivityUserInfo.class);
		intent.putExtra("no", msgBean.sendUser);
		intent.putExtra("mToMD5UID", mToMD5UID);
		intent.putExtra("isServiceUsers", mIsServiceUsers?"1":"0");
		startActivity(intent);
	}

	protected void showDailog(String msg) {
		dailog.showDailogLoading(msg);
	}

	/**
	 * The editor is focused only in human mode, where yst_ed_msg is the active field.
	 */
	protected void showKeyBoard() {
		KeyBoaardUtils.showKeyBoard(this);
		try {
			if(!mRobotModel){
				yst_ed_msg.setFocusable(true);
				yst_ed_msg.setFocusableInTouchMode(true);
				yst_ed_msg.requestFocus();
			}
		} catch (Exception e) {
		}
	}

	protected void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showPFView() {
		// end_mode is reset to 2 before the rating is shown, so a rating after an agent end
		// reports mode 2.
		end_mode = 2;
		if(isShowKeyBoard())
			hideKeyBoard();
		yst_chat_container_endsession.setVisibility(View.GONE);
		yst_chat_container_pfview.setVisibility(View.VISIBLE);
		yst_chat_container_pfview.setClickable(true);
		yst_chat_container_pfview.setOnClickListener(this);
	}
	
	
	private void showPJView() {
		if(isShowKeyBoard())
			hideKeyBoard();
		yst_chat_container_endsession.setVisibility(View.GONE);
		yst_chat_container_pjview.setVisibility(View.VISIBLE);
		yst_chat_container_pjview.setClickable(true);
		yst_chat_container_pjview.setOnClickListener(this);
	}

	/**
	 * Without a star tap m_pf_level keeps its default of 4.
	 */
	private void submitPF() {
		updateOnEnd(""+m_pf_level);
	}

	private void submitPF(int index) {
		m_pf_level = index;
		updateOnEnd(""+m_pf_level);
	}

	/**
	 * Moves the chat to another agent. The old statistics record is closed with mode 1, endSession
	 * and the agent-count release go out while mToChatUserNo is still the old agent, and only then
	 * does the recipient change; the new record, transfer notice, marker rows and greeting follow,
	 * so reordering these steps would send them to the wrong agent.
	 */
	private void transfer(final String message) {
		try {
			showLoading(this, "", 1);
			JSONObject json = new JSONObject(message);
			mUserInfoDao.openfireId = json.optString("opsID");
			mUserInfoDao.loadData(new IDaoCallback() {
				@Override
				public void exec(boolean isSucess, Object result) {
					hideLoading();
					if(isSucess){
						//转接成功后,原来客服要断开conenection.
						final Chat_putStatistics_endsessionDao dao = new Chat_putStatistics_endsessionDao(ActivityChat.this);
						/*客服接待结束*/
						dao.m_id = m_chat_id;
						dao.m_end_mode = "1";
						dao.m_evaluate = "0";
						dao.postData(null);

						sendEndSessionMsg(2, "0");

						Chat_ServiceDelNumDao _dao = new Chat_ServiceDelNumDao(ActivityChat.this);
						_dao.opID = mToChatUserNo;
						_dao.postData(null);

						String oldTitle = mToChatUserName;
						mToChatUserNo = mUserInfoDao.opID;
						mToChatUserName = mUserInfoDao.name;
						mToChatUserImg = mUserInfoDao.userPhoto;
						mToChatUserTell = mUserInfoDao.tell;
						createNewChat();

						sendTransferMsg( oldTitle,mToChatUserNo);
						updateOnFirstMsg();

						ChatMsgBean bean = new ChatMsgBean();
						bean._id = CHAT_TRANSFER;//利用id二为确定类型
						bean.recUser = mToChatUserName;
						mList.add(bean);


						ChatMsgBean newMode = new ChatMsgBean();
						newMode._id = CHAT_CUSTOMER;//利用id二为确定类型
						newMode.recUser = mToChatUserName;
						newMode.userImg = mUserInfoDao.userPhoto;
						mList.add(newMode);

						mChatAdapter.setUserImg(mUserInfoDao.userPhoto);
						saveMyRecMsg(mUserInfoDao.helloText,"",true);
						mChatAdapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			hideLoading();
		}

	}

	/**
	 * Marks the stored message failed.
	 */
	protected void updateFailedToDb(String msgId) {
		dao_chat.updateErrorMsg(msgId);
	}

	/**
	 * Stores the message as sent with its new content, e.g. the uploaded file path.
	 */
	protected void updateLocalMsgContent(String msgId,String message){
		dao_chat.updateSucessMsgToDb(msgId, message);
	}

	/**
	 * Renames the first displayed row with the old id.
	 */
	protected void updateMsgId(String mBackId,String mCurrentId){
		for (ChatMsgBean item : mList) {
			if (item.msgId.equals(mBackId)) {
				item.msgId = mCurrentId;
				break;
			}
		}
	}

	private int m_pf_level = 4;
	/**
	 * Skipped without m_chat_id. finish() only schedules closing, so the rest still runs: the
	 * statistics and agent release are posted, a thank-you shows for a real rating, endSession is
	 * sent with end_mode and the input is disabled.
	 */
	private void updateOnEnd(String pf){ //评语
		if(isEmpty(m_chat_id)){
			return;
		}
		/*客服接待结束*/
		Chat_putStatistics_endsessionDao dao = new Chat_putStatistics_endsessionDao(this);
		dao.m_id = m_chat_id;
		dao.m_end_mode = ""+end_mode;
		dao.m_evaluate = pf;
		dao.postData(null);
		
		Chat_ServiceDelNumDao _dao = new Chat_ServiceDelNumDao(this);
		_dao.opID = mToChatUserNo;
		_dao.postData(null);
		
		finish();
		if(!pf.equals("0")){
			ToastUtils.show(this, "感谢您的反馈");
		}

		sendEndSessionMsg(end_mode, pf);
		yst_ed_msg.setFocusable(false);
		yst_ed_msg.setClickable(false);
		yst_btn_send.setClickable(false);
		yk_btn_more_audio.setClickable(false);
		yst_chatnew_btn_more.setClickable(false);
	}

	/**
	 * Posted once per activity, and only after createNewChat has supplied m_chat_id.
	 */
	private void updateOnFirstMsg(){
		if(isEmpty(m_chat_id)){
			return;
		}
		if(hasUpdateFirstMsg)return;
		hasUpdateFirstMsg = true;
		Chat_putStatistics_firstmsgDao dao = new Chat_putStatistics_firstmsgDao(this);
		dao.m_id = m_chat_id;
		dao.postData(null);
	}

	/**
	 * Marks the first row with the id delivered, in memory and in the database, and clears the
	 * resend watchdog flag; returns false when no row matches or the list is not built.
	 */
	protected boolean updateBackMsg(final String mBackId){
		if(mList==null){
			
			return false;
		}
		boolean isUpdateOK = false;
		for (ChatMsgBean item : mList) {
			if (mBackId.equals(item.msgId)) {
				updateSucessMsgToDb(item.msgId);
				item.isDoing = 0;
				mNeedRefresh = false;
				isUpdateOK = true;
				break;
			}
		}
		return isUpdateOK;
	}

	/**
	 * Marks pending rows whose modifyDate is older than now minus chaseTime seconds as failed; the
	 * length check ensures a full date and time before parsing.
	 */
	protected boolean updateOverToFailed(int chaseTime) throws ParseException {
		boolean isChg = false;
		for (ChatMsgBean item : mList) {
			if (item.isDoing == 1) {
				String lastTime = item.modifyDate;
				String chkTime = DateUtils.formatDateTime(DateUtils.addSecond(new Date(), -1*chaseTime));
				if(lastTime!=null&&lastTime.length()>11&&DateUtils.parseDateTime(lastTime).getTime()
						<DateUtils.parseDateTime(chkTime).getTime()){
					item.sendOK = 0;
					item.isDoing = 0;
					item.doPercent = 0;
					error(item.msgId+","+item.message+"消息没收到回执，强制标记失败!");
					updateFailedToDb(item.msgId);
					isChg = true;
				}
			}
		}
		return isChg;
	}

	protected void updateSucessMsgToDb(String msgId) {
		dao_chat.updateSucessMsgToDb(msgId);
	}
	/**
	 * Only pending rows change; 100 percent ends the upload and counts it sent only if the network
	 * is up at that moment.
	 */
	protected void updateUploadPercent(String msgId, int percent) {
		Iterator<ChatMsgBean> ite = mList.iterator();
		while (ite.hasNext()) {
			ChatMsgBean item = ite.next();
			if (msgId.equals(item.msgId)) {
				if(item.isDoing==1){

					if(percent==100){
						item.isDoing = 0;
						if(NetUtils.getInstance(this).isNetworkConnected()){
							item.sendOK = 1;
						}else{
							item.sendOK = 0;
						}
						break;
					}else{
						item.doPercent = percent;
					}

				}
				break;
			}
		}
	}

	/**
	 * Marks the first matching row finished, as sent or failed, and redraws the list.
	 */
	protected void updateUploadStatus(String msgId,boolean isSusess) {
		if(!isSusess){
			Iterator<ChatMsgBean> ite = mList.iterator();
			while (ite.hasNext()) {
				ChatMsgBean item = ite.next();
				if (msgId.equals(item.msgId)) {
					item.isDoing = 0;
					item.sendOK = 0;
					break;
				}
			}
		}else{
			for (ChatMsgBean item : mList) {
				if (msgId.equals(item.msgId)) {
					item.isDoing = 0;
					item.sendOK = 1;
					break;
				}
			}
		}
		
		mChatAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies a changed name and photo to the header and the avatar in the adapter.
	 */
	protected void updateUserInfo(String title,String imgUrl) {
		mToChatUserName = title;
		mToChatUserImg = imgUrl;
		if(mChatAdapter!=null){
			mChatAdapter.setUserImg(mToChatUserImg);
		}
		setCustTitle(mToChatUserName);
	}

	/** 发送验证 */
	protected boolean mNeedRefresh = false;
	/** 发送的消息个数 */
	int mRefreshMsgCount = 0;
	/**
	 * Each send schedules a check 8000 ms later; if no receipt has cleared mNeedRefresh by then,
	 * the connection is rebuilt. The flag is shared, so one receipt clears it for all pending
	 * checks, e.g. a receipt for A also stops B's reconnect.
	 */
	final int mMinWaitSecond = 8;
	protected void sendAndWaitBack() {
		mNeedRefresh = true;
		mRefreshMsgCount++;
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mNeedRefresh&&mRefreshMsgCount>0){
					Lg.error("___________________重新连接服务器>>>>>");
					reConnetServer();
				}
				mRefreshMsgCount--;
				
				debug("发送标记 mRefreshMsgCount:"+mRefreshMsgCount);
			}
		}, mMinWaitSecond*1000);
	}
	/**
	 * Plain pager over a fixed view list; each page object is its view, so isViewFromObject
	 * compares identity.
	 */
	class ViewListPagerAdapter extends PagerAdapter {
		List<View> views = new ArrayList<View>();

		public ViewListPagerAdapter(ArrayList<View> views_param) {
			views = views_param;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the end-session or rating overlay hides it and consumes the touch; the
			// feedback and related-question overlays hide but let the touch pass on.
			if(v.getId()==getId("yst_chat_container_endsession")){
				yst_chat_container_endsession.setVisibility(View.GONE);
				return true;
			}else if(v.getId()==getId("yst_chat_container_pfview")){
				yst_chat_container_pfview.setVisibility(View.GONE);
				return true;
			}else if(v.getId()==getId("yst_chat_container_robot_pjview")){
				yst_chat_container_pjview.setVisibility(View.GONE);
			}else if(v.getId()==getId("yst_chat_container_correlation")){
				yst_chat_container_correlation.setVisibility(View.GONE);
			}
			return false;
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching either input field closes any open panel and the related-question list, and
		// returns false so the field still handles the touch itself.
		if(v.getId()==getId("yst_ed_msg")||v.getId()==getId("yst_ed_msg2")){
			if(isShowKeyBoard()||
					mStatus==ChatStatus.IMG_PHO_STATUS||
					mStatus==ChatStatus.EMOJI||
					mStatus==ChatStatus.AUDIO){
				setStatus(ChatStatus.SEND_STATUS);
			}
			//是否显示关联词列表
			yst_chat_container_correlation.setVisibility(View.GONE);
		}
		return false;
	}

}
