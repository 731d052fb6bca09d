/*
 * Drives an error overlay in the host Activity from network and login events, and throttles a
 * toast about server failures. init sets the first state, regListener subscribes to YoukeApi
 * status callbacks, and each event ends in setNetStatus or showOpenfireError. Both of those record
 * the current time under const_err_diff_time, and getErrDiffSecond measures from that saved time.
 * regListener must be paired with unRegListener on the same instance, because the listener is held
 * in mListenerNetworkStatus for removal.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.chatcs.MsgSend;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.Date;

public class NetCheck {
	/**
	 * Preference key holding the time, formatted by DateUtils.formatDateTime, of the last status
	 * change or error toast.
	 */
	static final String const_err_diff_time = "err_diff_time";

	Activity context;

	MsgSend msgSend;

	private ListenerManager.ListenerNetworkStatus mListenerNetworkStatus;

	INetCallback callback;

	private View findViewById(int id) {
		return this.context.findViewById(id);
	}

	/**
	 * The Activity must already hold the overlay views, which are looked up by resource name each
	 * time setNetStatus runs.
	 */
	public NetCheck(Activity ac, INetCallback callback) {
		this.context = ac;
		this.callback = callback;
		this.msgSend = new MsgSend(ac);
	}

	/**
	 * Retries login and hides the overlay on success, or shows it with a failure message on
	 * failure.
	 */
	public void connectAgain() {
		YoukeApi.getInstance(context).login(new BaseApi.LoginListener() {

			@Override
			public void onSucess() {
				setNetStatus(0, "");
			}

			@Override
			public void onFailed(int code, String msg) {
				setNetStatus(1, "连接失败!");
			}
		});
	}

	protected void debug(String msg) {
		Lg.debug(msg);
	}

	protected void error(Exception e) {
		Lg.error(e);
	}

	protected void error(String msg) {
		Lg.error(msg);
	}

	/**
	 * Passing the current time as the default means a missing key gives a difference of about
	 * zero. An unparsable stored value also gives 0, because the parse exception is swallowed and
	 * timeErr stays null.
	 */
	protected long getErrDiffSecond() {
		long diffSecond = 0;
		String now = DateUtils.formatDateTime(new Date());
		String errTimeStr = XmlUtils.getFromXml(context, const_err_diff_time, now);
		Lg.info("       const_err_diff_time=" + errTimeStr);
		Date timeErr = null;
		if (errTimeStr != null && errTimeStr.length() > 0) {
			try {
				timeErr = DateUtils.parseDateTime(errTimeStr);
			} catch (Exception e) {
			}
		}
		if (timeErr == null) {
			diffSecond = 0;
		} else {
			diffSecond = DateUtils.getDiffSecond(DateUtils.now(), timeErr);
		}
		return diffSecond;
	}

	public int getId(String name) {
		return ResUtils.getId(context, name);
	}

	/**
	 * Hides the overlay first, so a stale error view from before is cleared even when the network
	 * is up.
	 */
	public void init() {
		setNetStatus(0, "");
		if (!NetUtils.getInstance(context).isNetworkConnected()) {
			setNetStatus(1, "本地网络没有打开.");
		}
	}

	/**
	 * Overwrites mListenerNetworkStatus, so calling this twice leaves the first listener
	 * registered with no way to remove it here.
	 */
	public void regListener() {
		YoukeApi.getInstance(context).addListenerNetworkStatus(
				mListenerNetworkStatus = new ListenerManager.ListenerNetworkStatus() {
					@Override
					public void onLoginSucess() {
						debug("LoginSucess");
						setNetStatus(0, "连接成功");
						if (callback != null)
							callback.onLoginSucess();
					}

					@Override
					public void onLoginFailed() {
						debug("LoginFailed");
						showOpenfireError();
					}

					@Override
					public void onNetworkOpen() {
						debug("yst: open network");
					}

					@Override
					public void onNetworkClose() {
						debug("yst: close network");
						setNetStatus(1, "本地网络没有打开.");
						if (callback != null)
							callback.onNetError();
					}

					@Override
					public void onConnectSucess() {
						debug("ConnectSucess");
					}

					@Override
					public void onConnectFailed() {
						debug("ConnectFailed");
						showOpenfireError();
					}

					@Override
					public void onLogining() {
						debug("Logining");
					}

					@Override
					public void onConnecting() {
						debug("Connecting");
					}
				});
	}

	protected void saveDiffTime() {
		String now = DateUtils.formatDateTime(new Date());
		XmlUtils.saveToXml(context, const_err_diff_time, now);
		Lg.info("        const_err_diff_time=" + now);
	}

	/**
	 * Saves the time before the UI update, so every status change, including success, restarts the
	 * toast throttle in showOpenfireError. Any idTxt other than 0 shows the error layout and hides
	 * the wait layout, and an empty msg keeps the previous error text.
	 */
	protected void setNetStatus(final int idTxt, final String msg) {
		saveDiffTime();
		// The listener callbacks may arrive off the main thread, so the view changes are posted to
		// the UI thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (idTxt == 0) {
					findViewById(getId("yst_page_error")).setVisibility(View.GONE);
				} else {
					findViewById(getId("yst_page_error")).setVisibility(View.VISIBLE);
					findViewById(getId("layout_page_error")).setVisibility(View.VISIBLE);
					findViewById(getId("layout_page_wait")).setVisibility(View.GONE);
					if (msg != null && msg.length() > 0) {
						((TextView) findViewById(getId("yst_txt_error"))).setText(msg);
					}
				}
			}
		});
	}

	protected void showMsg(String msg) {
		ToastUtils.show(context, msg);
	}

	/**
	 * A toast appears only when the difference from the last saved time is at least 60 seconds.
	 * Saving the time again afterwards means repeated failures toast at most once per such window.
	 * For example, a difference of 59 logs the error but shows nothing.
	 */
	protected void showOpenfireError() {
		long diff = getErrDiffSecond();
		error("连接失败啦，估计后台of服务器关闭了，上次服务器连接异常时间到目前为[秒]：" + diff);
		if (diff >= 60) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(context, "服务器连接异常!");
				}
			});
			saveDiffTime();
		}
	}

	/**
	 * If regListener was never called, this passes null to removeListenerNetworkStatus.
	 */
	public void unRegListener() {
		YoukeApi.getInstance(context).removeListenerNetworkStatus(
				mListenerNetworkStatus);
	}

	public interface INetCallback {
		void onNetError();

		void onLoginSucess();
	}
}
