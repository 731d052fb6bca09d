/*
 * Acts as the app-facing entry point of a chat/push library: it holds the app Context, exposes
 * listener interfaces, and forwards login, logout and messaging calls to the XMPP helpers, after
 * checking that a company id (Const.comId) has been set. Startup runs through onAppStart(appKey),
 * which saves a code-supplied key, opens the database, derives the device key, starts
 * Yst_TimeService, registers with the server and schedules periodic status uploads. Most public
 * operations depend on that startup having filled Const.comId, because hasInit reads it. The
 * loading dialog is a static field, so every BaseApi instance shares one dialog.
 */
package com.torvero.yst.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.torvero.yst.api.app.ApiKey;
import com.torvero.yst.api.app.AppExceptionHandler;
import com.torvero.yst.api.app.DevTool;
import com.torvero.yst.api.app.RegServer;
import com.torvero.yst.dao.PutTmtDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.SendHideChatTools;
import com.torvero.yst.dao.sys.AppConnDao;
import com.torvero.yst.dao.sys.AppStartInfoDao;
import com.torvero.yst.db.DBHelper;
import com.torvero.yst.db.DBManager;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.listener.ServiceUserList;
import com.torvero.yst.service.Yst_TimeService;
import com.torvero.yst.utils.ApkUtils;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Md5Util;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.TimeUtil;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.XmppChatListener;
import com.torvero.yst.xmpp.XmppConnUtils;
import com.torvero.yst.xmpp.XmppLogin;
import com.torvero.yst.xmpp.XmppSendMsg;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseApi {
	/**
	 * Overwritten by every constructor call, so it always points at the most recently created
	 * BaseApi.
	 */
	static public BaseApi instance = null;

	/**
	 * Read in onAppDestroy: when false, the session is logged out as the app is destroyed; when
	 * true, the connection is left as is.
	 */
	public static boolean mLongConnectServer = true;// 是否以长连接的方式登入服务器!

	LocalListener mLocalListener;
	private ILoginOnOtherDeviceListener mLoginOnOtherDeviceListener;
	private IOrderClickListener mOrderClickListener;
	public Context mContext;
	/**
	 * Static, so one dialog is shared by all instances. It stays bound to the Context that first
	 * created it until hideLoading clears it.
	 */
	private static RoundProgressDialog mRoundProgressDialog;// 加载弹框!

	/**
	 * 获取全局context
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}

	public interface SendMessageListener {
		public void onFailed(String msgId, String result, String from, String to);

		public /***
				 * 发送之前的回调方法
				 */
		void onBeforeSend(String msgId, String from, String to);

		public void onSucess(String msgId, String from, String to);
	}

	public interface MessageListener {
		public void onSingleChatMsg(String msgId, String from, String to,
				String toName, String info, String msgtime);

		public void onGroupChatMsg(String msgId, String from, String to,
				String toName, String info, String msgtime);

		public void onOtherMsg(String msgId, String from, String to,
				String toName, String info, String msgtime);

		public void onFailed(String msgId, String from);
	}

	public interface LoginListener {
		public void onSucess();

		public void onFailed(int code, String msg);
	}

	public interface RegisterListener {
		public void onSucess();

		public void onFailed(int code, String msg);
	}

	public interface LocalListener {
		public void onSucess(double lat, double lng, String address);

		public void onExec(LocalListener listener);
	}

	public interface IDot2DotNewMessageListener {
		public void setNoReadCount(int unreadCount);
	}

	public List<IDot2DotNewMessageListener> getDot2DotNewMessageListenerList()
	{
		return mDot2DotNewMessageListenerList;
	}

	/**
	 * Created at field initialisation and never reassigned, so the null checks below always pass.
	 * The getter returns this live list, not a copy. ArrayList allows duplicates, and remove drops
	 * only the first matching entry.
	 */
	private List<IDot2DotNewMessageListener> mDot2DotNewMessageListenerList = new ArrayList<IDot2DotNewMessageListener>();
	public void addDot2DotNewMessageListener(IDot2DotNewMessageListener listener) {
		if (mDot2DotNewMessageListenerList != null)
			mDot2DotNewMessageListenerList.add(listener);
	}

	public void removeDot2DotNewMessageListener(IDot2DotNewMessageListener listener) {
		if (mDot2DotNewMessageListenerList != null)
			mDot2DotNewMessageListenerList.remove(listener);
	}

	public interface ILoginOnOtherDeviceListener {
		public void onLoginOnOtherError(Exception e, final String msg);
	}

	/**
	 * Stores the Context without checking it for null. showMsg, showLoading and hideLoading test
	 * what kind of Context this is before they use it.
	 */
	public BaseApi(Context context) {
		super();
		this.mContext = context;
		instance = this;

	}

	public interface IOrderClickListener {
		public void onClick(String sid, String tmtSid, String userSid, String orderSid);
	}

	public void setOrderClickListener(IOrderClickListener mOrderClickListener) {
		this.mOrderClickListener = mOrderClickListener;
	}

	public IOrderClickListener getOrderClickListener() {
		return mOrderClickListener;
	}

	public void setListenerLocal(LocalListener mLocalListener) {
		this.mLocalListener = mLocalListener;
	}

	public LocalListener getListenerLocal() {
		return mLocalListener;
	}

	/**
	 * 是否在后台运行，默认false
	 **/
	public boolean isRunInBackGround() {
		// Nothing saved yet gives the default "0", so the result is false. Only the exact string
		// "1" counts as true.
		return "1".equals(XmlUtils.getFromXml(mContext, Const.XMPP_RUN_IN_BACKGROUND, "0"));
	}

	/**
	 * 设置是否在后台运行
	 * 
	 * @param b true时保存为"1"，false时保存为"0"
	 * */
	public void setRunInBackGround(boolean b) {
		if (b) {
			XmlUtils.saveToXml(mContext, Const.XMPP_RUN_IN_BACKGROUND, "1");
			Lg.error("你关闭了推送功能!");
		} else
			XmlUtils.saveToXml(mContext, Const.XMPP_RUN_IN_BACKGROUND, "0");
	}

	/**
	 * 设置调试模式（debug、info、error日志开关）
	 **/
	public void setDebugModel(boolean b) {
		Const.debug = b;
		Const.info = b;
		Const.error = b;
	}

	/**
	 * 设置ip指向，调试模式用的
	 * */
	public void setServerIp(String ip) {
		XmppConnUtils.getInstance(mContext).setServerIp(ip);
	}

	/**
	 * 设置port，调试模式用的
	 */
	public void setServerPort(int port) {
		XmppConnUtils.getInstance(mContext).setServerPort(port);
	}

	public void setLoginOnOtherDeviceListener(ILoginOnOtherDeviceListener listener) {
		mLoginOnOtherDeviceListener = listener;
	}

	public ILoginOnOtherDeviceListener getLoginOnOtherDeviceListener() {
		return mLoginOnOtherDeviceListener;
	}

	/**
	 * 注册
	 * */
	public void setRegisterListener(Map<String, String> params, final RegisterListener listener) {
		// Every API method uses this same guard: show a toast, report code 0 with the message,
		// then return without doing any work.
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed(0, "没初始化AppKey");
			return;
		}

	}

	/**
	 * 获取客服列表
	 * */
	public void getServiceUserList(final ServiceUserList listener) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed(0, "没初始化AppKey");
			return;
		}

	}

	/**
	 * 发布轨迹信息
	 * */
	public void sendTrackMessage(Map<String, String> params) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			return;
		}

	}

	/**
	 * 发送订单消息
	 * */
	public void sendOrderMessage(Map<String, String> params) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			return;
		}
	}

	/**
	 * 登入
	 * */
	public void login(final LoginListener listener) {
		// Fails at once through the listener if Const.comId is empty, that is, before onAppStart
		// has resolved a key.
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed(0, "没初始化AppKey");
			return;
		}
		// 先断开连接
		XmppLogin.getInstance(mContext).disconnect();

		// 在自动登入到服务器
		XmppLogin.getInstance(mContext).autoLoginServer(listener);
	}

	public void loginOut() {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			return;
		}

		XmppLogin.getInstance(mContext).loginOut();

	}

	/**
	 * sta_userNo登入
	 * */
	public void login(String sta_userNo, String password, Map<String, String> params, final LoginListener listener) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed(0, "没初始化AppKey");
			return;
		}

		// Saved globally before the login call is made, so later code that reads Const.sta_userNo
		// sees this user even while login is still in progress.
		Const.sta_userNo = sta_userNo;

		XmppLogin.getInstance(mContext).login(sta_userNo, password, listener);
	}

	/**
	 * 发送消息并记录 msgId:是调用者用来与onSucess方法的回调比对的一个消息唯一标识<br>
	 * loginId:属于哪个登入id所发送的msg <br>
	 * userSid:用户，跟那个用户对话 time:发送时的时间
	 * */
	public void sendMsg(String msgId, String msg, String userSid, String time, final SendMessageListener listener, String loginId) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed("", "", "", "没初始化AppKey");
			return;
		}

		XmppSendMsg.getInstance(mContext).sendMsg(msgId, msg, userSid, time, listener, loginId);
	}

	public void sendHideMsg(String userCardId, String msg) {
		// Unlike sendMsg, this checks only the login state, not hasInit, and it returns quietly
		// without any callback.
		if (!XmppLogin.getInstance(mContext).hasLogin()) {// 没有登入直接返回
			return;
		}
		try {
			XmppChatListener chatListener = new XmppChatListener(mContext, userCardId, null);
			// The id and the time both come from the current millisecond clock, so two hidden
			// messages sent in the same millisecond get the same id.
			String msgId = System.currentTimeMillis() + "";
			String time = System.currentTimeMillis() + "";
			chatListener.sendMsg(msg, msgId, "", time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加监听消息监听
	 * */
	public void addMessageListener(MessageListener listener) {
		ListenerManager.getInstance().addMessageListener(listener);
	}

	/**
	 * 移除消息监听
	 * */
	public void removeMessageListener(MessageListener listener) {
		ListenerManager.getInstance().removeMessageListener(listener);
	}

	/**
	 * 监听推送更新事件
	 * */
	public void addListenerMsgUpdate(ListenerManager.ListenerMsgUpdate listener) {
		ListenerManager.getInstance().addListenerMsgUpdate(listener);
	}

	/**
	 * 移除监听推送更新事件
	 * */
	public void removeListenerMsgUpdate(ListenerManager.ListenerMsgUpdate listener) {
		ListenerManager.getInstance().removeListenerMsgUpdate(listener);
	}

	/**
	 * 添加网络链接状态监听
	 * */
	public void addListenerNetworkStatus(ListenerManager.ListenerNetworkStatus listener) {
		ListenerManager.getInstance().addListenerNetworkStatus(listener);
	}

	/**
	 * 移除网络链接状态监听
	 * */
	public void removeListenerNetworkStatus(ListenerManager.ListenerNetworkStatus listener) {
		ListenerManager.getInstance().removeListenerNetworkStatus(listener);
	}

	// 定时器计数，每满10次提交一次启动信息
	private int cnt_appStartInfo = 1;

	/**
	 * This must run before login or messaging, because it is what fills Const.comId, the value
	 * hasInit checks.
	 */
	public void onAppStart(String appKey) {
		System.out.println("onYouKeAppStart...5.0.0");
		AppExceptionHandler.init(mContext);
		String dbPath = "youkedebug";
		// If a folder named youkedebug exists under the app's SD-card path, debug logging and XMPP
		// debug mode are switched on.
		File f = new File(Const.getSDCardPath(mContext) + File.separator + dbPath);
		if (f.exists()) {
			// debuge
			setDebugModel(true);
			Const.setDebugXmpp(true);
		}

		// This saves a non-blank key as "comId" before onAppStart runs. That order lets initComId
		// then read the code-supplied key in preference to the manifest value.
		initAppKey(appKey == null ? null : appKey.trim());
		onAppStart();
	}

	public void onPause() {
		AppStartInfoDao.getInstance(mContext).onPause();
	}

	public void onResume() {
		AppStartInfoDao.getInstance(mContext).onResume();
	}

	/**
	 * The database is set up first, then the key, then the service and server registration.
	 * initKey has to finish before RegServer and the timer run, so that Const.comId and
	 * Const.vilden are already filled.
	 */
	private void onAppStart() {
		initDb();
		initKey();
		mContext.startService(new Intent(mContext, Yst_TimeService.class));
		// /----------------start service-----------
		if (!isRunInBackGround()) {
			Lg.debug("不使用推送模式");
			System.out.println("不使用推送模式");
		}
		Lg.error("注册并登入>>>>");
		new RegServer(mContext).regToServer();
		AppStartInfoDao.getInstance(mContext).onInitStart();

		// 10分钟提交一次
		new TimeUtil(60) {

			@Override
			public void exec() {
				cnt_appStartInfo++;
				if (cnt_appStartInfo > 10) {
					cnt_appStartInfo = 1;
				} else
					return;
				// Posts to a Handler on the main looper, so postAppStatInfo runs on the main
				// thread whichever thread calls exec.
				new Handler(mContext.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						postAppStatInfo();
					}

				});

			}
		}.start();
	}

	public void initDb() {
		DBManager.initializeInstance(DBHelper.getHelper(mContext));
	}

	/**
	 * Builds a device key as the MD5 of the IMEI joined with the package name. If DevTool.getImei
	 * returns null, the custom IMEI from DevTool.getMyCustImei is used instead.
	 */
	public void initKey() {
		initComId();
		String imei = DevTool.getImei(mContext);
		if (null == imei) {
			imei = DevTool.getMyCustImei(mContext);
		}
		String dt = imei + ApkUtils.getPackageName(mContext);
		Const.vilden = Md5Util.getMD5Str(dt);
	}

	/**
	 * Picks the company id in this order: the "comId" saved in XML (by initAppKey), then the
	 * API_KEY value from ApiKey. If the API_KEY value is empty, the method returns and leaves
	 * Const.comId unchanged.
	 */
	private void initComId() {
		String comId = getComId();
		if (comId != null && comId.length() > 0) {
			Const.comId = comId;
			Lg.debug(">>>appkey[compId]:zpf_yst_app_key," + Const.comId);
			return;
		}
		try {
			String vl = ApiKey.getApiKey_app(mContext, Const.API_KEY);
			Lg.info(Const.API_KEY + ":" + vl);
			if (StringUtils.isEmpty(vl)) {
				System.out.println("AndroidManifest.xml没定义：" + Const.API_KEY);
				Lg.error("AndroidManifest.xml没定义：" + Const.API_KEY);
				return;
			} else {
				Const.comId = vl;
				Lg.debug(">>>appkey[compId]:zpf_yst_app_key," + Const.comId);
				return;
			}
		} catch (Exception e) {
			Lg.error(e);
		}
		// Reached only when ApiKey.getApiKey_app throws. In that case comId is set to empty, so
		// hasInit will return false.
		showMsg("AndroidManifest.xml没定义：" + Const.API_KEY);
		Const.comId = "";
	}

	/**
	 * 存储只保留30天以内的文件!!!根据文件修改时间来确定
	 **/

	@SuppressWarnings("unused")
	private void clearSDCardLongTimeFiles() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			long n = DateUtils.getAfterDateByDays(-30).getTime();
			Lg.debug("这天前的都删除:" + new Timestamp(n).toString());
			String dirPath = Environment.getExternalStorageDirectory() + File.separator + Const.projectName;
			Lg.info("清理过期的文件:" + dirPath);
			File root = new File(dirPath);

			File[] files = root.listFiles();
			if (files == null) {
				return;
			}

			for (File file : files) {
				if (file.isFile()) {
					long t = file.lastModified();
					if (t < n) {
						Lg.debug("  删除:" + file.getName() + "," + t + "," + new Timestamp(t).toString());
						try {
							file.delete();
						} catch (Exception e) {
							file.deleteOnExit();
						}
					}

				}
			}
		}

	}

	private String getComId() {
		return XmlUtils.getFromXml(mContext, "comId", "");
	}

	/**
	 * True for any non-empty Const.comId. It does not check that the value is valid.
	 */
	public boolean hasInit() {// 是否进行了初始化
		if (!StringUtils.isEmpty(Const.comId)) {
			return true;
		}

		return false;
	}

	/**
	 * 保存代码中配置的appKey，为空时使用xml配置的
	 * */
	private void initAppKey(String key) {
		if (key == null || key.trim().length() == 0) {
			Lg.info("你使用的是【xml】配置的appKey");
			return;
		}
		Lg.info("你使用的是【代码】配置的appKey！" + key);

		XmlUtils.saveToXml(mContext, "comId", key);

	}

	/**
	 * 每10分钟提交一次
	 */
	protected void postAppStatInfo() {
		Lg.info(" 每10分钟提交一次");
		// When there is no network, this upload is skipped without retrying. The next try comes
		// ten ticks later.
		if (!NetUtils.getInstance(mContext).isNetworkConnected()) {
			return;
		}
		String m = SendHideChatTools.getIntance(mContext).getAppStartInfo();
		m = "" + m;
		Lg.info(m);
		PutTmtDao.getIntance(mContext).postData(PutTmtDao.TmtType.total, m, new Yst_BaseDao.IDaoCallback() {

			@Override
			public void exec(boolean isSuccess, Object msg) {

			}
		});

	}

	public void showMsg(String msg) {
		// The null check avoids handing a null Context to ToastUtils. ToastUtils.showInThread is
		// called with the Context.
		if (mContext == null) {
			return;
		}

		ToastUtils.showInThread(mContext, msg);

	}

	public static void showToast(Context context, String msg) {
		ToastUtils.showInThread(context, msg);
	}

	/**
	 * When there is no Context, this returns the resource name itself. Otherwise it looks up the
	 * string resource with that name.
	 */
	public static String getMsg(Context context, String name) {
		if (context == null)
			return name;
		return context.getResources().getString(ResUtils.getStringId(context, name));
	}

	public void hideLoading() {

		// Does nothing when the context is an Activity that is finishing. In that case the shared
		// dialog is neither cancelled nor cleared.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			Lg.info("Api/hideLoading()>>Activity is finishing!");
			return;
		}
		// Setting the field to null after cancel makes the next showLoading build a new dialog
		// with the current Context.
		if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.cancel();
			mRoundProgressDialog = null;
		}
	}

	public void showLoading(String msg) {
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			Lg.info("Api/hideLoading()>>Activity is finishing!");
			return;
		}
		// Reuses the existing shared dialog and only changes its text. A new dialog is built only
		// after hideLoading has cleared the field.
		if (mRoundProgressDialog == null) {
			mRoundProgressDialog = RoundProgressDialog.getInstance(mContext, msg, true, null, 0);
		} else
			mRoundProgressDialog.setMessage(msg);
		if (!mRoundProgressDialog.isShowing()) {

			mRoundProgressDialog.show();
		}
	}

	/**
	 * Updates the connection record through AppConnDao first, then logs out only when the
	 * long-connection flag is off.
	 */
	public void onAppDestroy() {
		new AppConnDao(mContext).updateConn();

		if (!mLongConnectServer)
			loginOut();
	}

}
