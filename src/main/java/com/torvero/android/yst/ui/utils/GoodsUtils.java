/*
 * Tracks a shopper's visit to a goods page and to an order page in static state and XML storage.
 * It shows guide tips when goods or global rules match on entry or exit. It also routes a chat
 * request to a robot screen, an online agent or a work-order form, depending on the schedule mode
 * loaded from the server. visitGoods records the current goods id, which leaveGoods later reads
 * and, unless no visit record is found, clears, so the two are meant to be called in pairs.
 * showChatActivity starts the schedule request, calls leaveGoods, then hands off to
 * showChatByService or showChatByRobot. showLoading and hideLoading share one progress dialog.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.android.yst.ui.tips.ActivityTips;
import com.torvero.yst.dao.Chat_GetRobotInfoDao;
import com.torvero.yst.dao.Chat_GetScheduleModeDao;
import com.torvero.yst.dao.PutTmtDao;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.Yst_BaseDao.IDaoCallback;
import com.torvero.yst.dao.beans.SendHideChatTools;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.dao.goods.GlobalGoodsRuleDao;
import com.torvero.yst.dao.goods.GoodsInfoDao;
import com.torvero.yst.dao.goods.GoodsRuleDao;
import com.torvero.yst.dao.goods.NewConDao;
import com.torvero.yst.dao.goods.beans.GlobalGoodsRule;
import com.torvero.yst.dao.goods.beans.GoodsInfo;
import com.torvero.yst.dao.goods.beans.GoodsRule;
import com.torvero.yst.dao.goods.beans.NewConBean;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.JustRunUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static helpers; all state lives in the two static fields, so calls made from
 * different screens share it.
 */
public class GoodsUtils {
	/**
	 * Set by visitGoods and read by leaveGoods; null means no goods page is open, and leaveGoods
	 * then logs an error and does nothing.
	 */
	private static String mGoodId;
	/**
	 * Shared by every loading call; null whenever no dialog has been created since the last
	 * hideLoading.
	 */
	private static RoundProgressDialog mRoundProgressDialog;

	/**
	 * 判断是否存在坐席在线
	 */
	protected static boolean existsOnlineUsers(List<ServiceUserBean> users) {
		// Returns true at the first agent whose online flag is the string "1"; an empty list gives
		// false.
		for (ServiceUserBean serviceUserBean : users) {
			if ("1".equals(serviceUserBean.online)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return 格式化键值对
	 */
	public static String getMapStr(Map<String, String> map) {
		StringBuilder sb = new StringBuilder("");
		// Joins all entries with a non-null key into a comma-separated key=value list, in the
		// map's own iteration order; for example {"viSum":"3"} becomes "viSum程序访问总次数=3次".
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() != null) {
				String key = entry.getKey().toString();
				String value = (String) entry.getValue();
				if ("inTime".equals(key)) {
					// Only a 10-character inTime value is parsed as a long and followed by ">>"
					// and its formatted date; other lengths are kept as they are, and a
					// non-numeric 10-character value throws NumberFormatException.
					if (value.length() == 10) {
						String dateStr = DateUtils.formatDateTime(DateUtils
								.convertLongToDate(Long.parseLong(value)));
						value = value + ">>" + dateStr;
					}
				}
				if ("viTime".equals(key)) {
					// Only viTime gets a leading space before its key.
					key = " " + key + "程序访问时长";
					value = value + "秒";
				}
				if ("viSum".equals(key)) {
					key = key + "程序访问总次数";
					value = value + "次";
				}
				if ("goodsViTime".equals(key)) {
					key = key + "商品访问时长";
					value = value + "秒";
				}
				if ("goodsViSumTime".equals(key)) {
					key = key + "商品访问总时长";
					value = value + "秒";
				}
				if ("goodsViSum".equals(key)) {
					key = key + "商品访问总次数";
					value = value + "次";
				}
				// Each entry is prefixed with a comma, so the leading comma is cut off below.
				sb.append("," + key + "=" + value);
			}
		}
		String mapStr = sb.toString();
		// For example ",a=1,b=2" becomes "a=1,b=2", while an empty map yields "".
		if (mapStr != null && mapStr.length() > 1) {
			mapStr = mapStr.substring(1);
		} else {
			mapStr = "";
		}

		return mapStr;
	}

	/**
	 * 关闭进度条
	 */
	public static void hideLoading() {
		// Cancels only a visible dialog, then drops the reference so the next showLoading builds a
		// new one with its own context and style.
		if (mRoundProgressDialog != null) {
			if (mRoundProgressDialog.isShowing()) {
				mRoundProgressDialog.cancel();
			}
			mRoundProgressDialog = null;
		}
	}

	public static boolean isEmpty(String s) {
		// The literal text "null" in any letter case also counts as empty.
		return s == null || "".equals(s) || "null".equalsIgnoreCase(s);
	}

	/**
	 * 离开商品时调用 根据 <用户访问场景+访问商品的时间>来做规则判断是否需要截图
	 */
	public static void leaveGoods(Context ctx) {
		// Happens when leaveGoods runs without a prior visitGoods, or after an earlier leaveGoods
		// has already cleared the id.
		if (mGoodId == null) {
			Lg.error("mGoodId is null!!!!!!!!!!!");
			return;
		}
		String goodsId = mGoodId;

		// 保存访问结束时间
		GoodsInfoDao.getInstance(ctx).onEndGoods(goodsId);

		// 查找 <商品>中是否有规则规定了 <用户访问商品的时间>下触发提示
		GoodsRuleDao goodsDao = GoodsRuleDao.getInstance(ctx);
		// Passes false where visitGoods passes true for the same lookup.
		GoodsRule goodsRule = goodsDao.getShowTipsBean(goodsId, false);
		if (goodsRule != null) {
			// 截图
			Activity activity = (Activity) ctx;
			// ctx must be an Activity or the cast throws ClassCastException; the screenshot is
			// taken before ActivityTips starts, so it captures the goods screen being left.
			ShotScreenUtil.shotScreenToBmp(activity);
			showTips(ctx, goodsRule.text, goodsRule.img, goodsRule.position);
		} else {
			// 查找 <全局>中是否有规则规定了 <用户访问场景+访问商品的时间>下触发提示 条件为:持续Xs以上 和 累计Xs以上
			// 读取该商品访问时长
			GoodsInfo data = GoodsInfoDao.getInstance(ctx).getData(goodsId);
			// Returning here leaves mGoodId set.
			if (data == null) {
				return;
			}
			// Only when no goods rule matches are global rules checked, against both the
			// continuous seconds and the cumulative seconds of this visit record.
			int visitTime = data.diffSecond;// 间隔时长 （秒）
			int visitSum = data.sumTimes;// 累计时长 （秒）
			GlobalGoodsRuleDao globalGoodsRuleDao = GlobalGoodsRuleDao
					.getInstance(ctx);
			GlobalGoodsRule globalRule = globalGoodsRuleDao.getShowTipsBean(data, visitTime, visitSum,
					false);
			if (globalRule != null) {
				// 截图
				Activity activity = (Activity) ctx;
				ShotScreenUtil.shotScreenToBmp(activity);
				showTips(ctx, globalRule.text, globalRule.img, globalRule.position);
			}
		}
		// Cleared so that a second leaveGoods without a new visit does nothing.
		mGoodId = null;
	}

	/**
	 * 离开“常用工具-查询订单”activity时的操作 销毁当前查询订单的xml数据
	 * 
	 * @param ctx
	 */
	public static void leaveOrder(Context ctx) {
		// Writes empty strings over the order keys instead of removing them.
		XmlUtils.saveToXml(ctx, "ORDER_ID", "");
		XmlUtils.saveToXml(ctx, "ORDER_TIME", "");
		XmlUtils.saveToXml(ctx, "ORDER_TITLE", "");
		XmlUtils.saveToXml(ctx, "ORDER_PRICE", "");
		XmlUtils.saveToXml(ctx, "ORDER_IMG", "");
	}

	/**
	 * 提交聊天收集数据
	 * 
	 * @param ctx
	 * @param paramBean
	 */
	public static void postConnInfo(final Context ctx, NewConBean paramBean) {

		NewConDao dao = new NewConDao(ctx);
		dao.paramBean = paramBean;
		// The result is only logged and never reaches the caller.
		dao.loadData(new IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object obj) {
				if (isSucess) {
					Lg.debug("post sucess");

				} else {
					Lg.error("" + obj);
				}
			}
		});
	}

	/**
	 * 保存客户信息的xml文件
	 * 
	 * @param ctx
	 * @param userName
	 * @param callNumber
	 * @param email
	 * @param qq
	 * @param text
	 */
	public static void saveMyInfo(Context ctx, String userName,
			String callNumber, String email, String qq, String text) {
		// Writes the same user keys as visitGoods, except user_image.
		XmlUtils.saveToXml(ctx, "user_userName", userName);
		XmlUtils.saveToXml(ctx, "user_callNumber", callNumber);
		XmlUtils.saveToXml(ctx, "user_email", email);
		XmlUtils.saveToXml(ctx, "user_qq", qq);
		XmlUtils.saveToXml(ctx, "user_text", text);
	}

	/**
	 * 开启聊天activity前的准备工作
	 * 根据调度模式打开 "坐席聊天"、"机器人聊天"或者"我的留言"。
	 * 
	 * @param ctx
	 * @param listener
	 */
	public static void showChatActivity(final Context ctx,
			final ChatActivityListener listener) {
		// The network check comes before beforeShow, so the listener is not notified at all when
		// offline.
		if (!NetUtils.getInstance(ctx).isNetworkConnected()) {
			ToastUtils.show(ctx, "无网络连接");
			return;
		}
		if (listener != null) {
			listener.beforeShow();// 开始显示时执行回调
		}

		// Style 0 applies only if no dialog exists yet, because showLoading reuses a live dialog
		// and only changes its message.
		showLoading(ctx, "", 0);
		Chat_GetScheduleModeDao scheduleModeDao = new Chat_GetScheduleModeDao(
				ctx);
		scheduleModeDao.loadData(new IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object obj) {
				// Mode table: ONLYROBOT and ROBOT pass straight through, and CUSTOMER goes to the
				// agent flow. For any other mode, a "q" type opens the robot screen in
				// ONLYCUSTOMER mode if the mode is ONLYCUSTOMER and in ROBOT mode otherwise; other
				// types go to the agent flow.
				String chatMode = null;
				if (listener != null) {
					// afterShow fires on every response here, and the robot or agent path may fire
					// it again when the chat screen opens.
					listener.afterShow();// 显示结束时执行回调
				}
				hideLoading();
				if (isSucess) {
					hideLoading();
					// 根据调度模式显示聊天机器人列表
					if (Chat_GetScheduleModeDao.ONLYROBOT
							.equals(Chat_GetScheduleModeDao.showFirst)) {
						chatMode = Chat_GetScheduleModeDao.ONLYROBOT;
					} else if (Chat_GetScheduleModeDao.ROBOT
							.equals(Chat_GetScheduleModeDao.showFirst)) {
						chatMode = Chat_GetScheduleModeDao.ROBOT;
					} else if (Chat_GetScheduleModeDao.CUSTOMER
							.equals(Chat_GetScheduleModeDao.showFirst)) {
						showChatByService(ctx, listener);
						return;
					} else {
						if ("q".equals(Chat_GetScheduleModeDao.m_o_c_type)) {
							if (Chat_GetScheduleModeDao.ONLYCUSTOMER
									.equals(Chat_GetScheduleModeDao.showFirst)) {
								chatMode = Chat_GetScheduleModeDao.ONLYCUSTOMER;
							} else {
								chatMode = Chat_GetScheduleModeDao.ROBOT;
							}
						} else {
							showChatByService(ctx, listener);
							return;
						}
					}
				} else {
					// On failure nothing opens if the device is offline or the type is not "q";
					// otherwise the robot screen opens in ROBOT mode.
					Lg.debug("" + obj);
					if (!NetUtils.getInstance(ctx).isNetworkConnected()) {
						return;
					}

					if (!"q".equals(Chat_GetScheduleModeDao.m_o_c_type))
						return;
					chatMode = Chat_GetScheduleModeDao.ROBOT;
				}
				// Reached only after one of the branches above has set chatMode.
				showChatByRobot(chatMode, ctx, listener);
			}
		});

		// 提交离开当前商品信息
		GoodsUtils.leaveGoods(ctx);

		// new Handler() binds to the calling thread's Looper, so showChatActivity must run on a
		// Looper thread such as the main thread; the collected data is posted one second later
		// with a null bean.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				GoodsUtils.postConnInfo(ctx, null);
			}
		}, 1000);

		// 提交埋点数据
		if (!JustRunUtils.justHasRunMin(ctx, "goods_track_post", 60)) {

			// Tracking data is posted two seconds later, and only when justHasRunMin returns false
			// for the "goods_track_post" key with 60; the post result is ignored.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					SendHideChatTools sendHideChatTools = SendHideChatTools
							.getIntance(ctx);
					// Appending "" turns a null result into the text "null".
					String data = sendHideChatTools.getGoodsTractData() + "";
					Lg.info(data);
					PutTmtDao.getIntance(ctx).postData(PutTmtDao.TmtType.track,
							data, new IDaoCallback() {
								@Override
								public void exec(boolean isSucess, Object obj) {
								}
							});
				}
			}, 2000);

		}

	}

	/**
	 * 显示机器人页面
	 * 
	 * @param chatMode
	 *            当前机器人模式，包括机器人聊天和机器人转移到坐席聊天的模式
	 * @param ctx
	 * @param listener
	 */
	protected static void showChatByRobot(final String chatMode,
			final Context ctx, final ChatActivityListener listener) {
		Lg.debug("robot>>>打开聊天界面...");

		// The chat screen opens only after robot info loads, with "loading..." in the agent
		// fields; on failure a toast is shown and nothing opens.
		Chat_GetRobotInfoDao robotInfoDao = new Chat_GetRobotInfoDao(ctx);
		robotInfoDao.loadData(new IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object obj) {
				if (isSucess) {
					Intent i = new Intent(ctx, ActivityChat.class);
					i.putExtra("no", "loading...");
					i.putExtra("name", "loading...");
					i.putExtra("img", "loading...");
					i.putExtra("tell", "loading...");
					i.putExtra("online", "1");
					// Only the robot path passes a mode extra to ActivityChat.
					i.putExtra("mode", chatMode);
					ctx.startActivity(i);
					if (listener != null) {
						listener.afterShow();// 显示结束时执行回调
					}
				} else {
					ToastUtils.show(ctx, "访问服务器失败，请稍后重试");
				}
			}
		});

	}

	/**
	 * 显示坐席聊天对话框
	 * 
	 * @param ctx
	 * @param listener
	 */
	public static void showChatByService(final Context ctx,
			final ChatActivityListener listener) {

		// Declared final so the callback can read the loaded agents from the same DAO.
		final ServiceUsersDao serviceUsersDao = new ServiceUsersDao(ctx);
		serviceUsersDao.loadData(new IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object obj) {
				String chatMode = "";
				if (isSucess) {
					List<ServiceUserBean> users = serviceUsersDao.getData(0);
					// With no agents, ONLYCUSTOMER mode opens the work-order form; any other mode
					// opens the robot screen in CUSTOMER mode.
					if (users.size() == 0) {
						if (Chat_GetScheduleModeDao.ONLYCUSTOMER
								.equals(Chat_GetScheduleModeDao.showFirst)) {
							ctx.startActivity(new Intent(ctx,
									ActivityAddWorks.class));// 添加工单
						} else {
							chatMode = Chat_GetScheduleModeDao.CUSTOMER;
							showChatByRobot(chatMode, ctx, listener);// 显示机器人界面
						}
					} else {
						if (GoodsUtils.existsOnlineUsers(users)) {
							ServiceUserBean serviceUserBean = null;
							// A CHAT result opens the first agent in the list as given, with no
							// random pick and no delay.
							if (ServiceUsersDao.mResultType == ServiceUsersDao.ResultType.CHAT) {
								serviceUserBean = users.get(0);
								Lg.debug("打开聊天界面..." + serviceUserBean);
								Intent i = new Intent(ctx, ActivityChat.class);
								i.putExtra("no", serviceUserBean.openfireId);
								i.putExtra("name", serviceUserBean.name);
								i.putExtra("img", serviceUserBean.userPhoto);
								i.putExtra("tell", serviceUserBean.tell);
								i.putExtra("online", "1");
								ctx.startActivity(i);
								if (listener != null) {
									listener.afterShow();// 显示结束时执行回调
								}
							} else {
								// Style 1 takes effect only if no dialog is currently held.
								showLoading(ctx, "", 1);

								// Collects only online agents, so the list has at least one entry
								// after the existsOnlineUsers check.
								final List<ServiceUserBean> selBeans = new ArrayList<ServiceUserBean>();
								for (int i = 0; i < users.size(); i++) {
									ServiceUserBean userBean = users.get(i);
									if ("1".equals(userBean.online)) {
										selBeans.add(users.get(i));
									}
								}
								// 延时后随机选择一个在线坐席
								new Handler().postDelayed(new Runnable() {
									public void run() {
										hideLoading();
										int in = 0;
										Random r = new Random();
										if (selBeans.size() > 1)
											in = r.nextInt(selBeans.size());
										Intent i = new Intent(ctx,
												ActivityChat.class);
										i.putExtra("no",
												selBeans.get(in).openfireId);
										i.putExtra("name",
												selBeans.get(in).name);
										i.putExtra("img",
												selBeans.get(in).userPhoto);
										i.putExtra("tell",
												selBeans.get(in).tell);
										i.putExtra("online", "1");
										ctx.startActivity(i);
									}
								}, 3000);
							}
						} else {
							// When every agent is offline, the fallback is the same as for an
							// empty list.
							if (Chat_GetScheduleModeDao.ONLYCUSTOMER
									.equals(Chat_GetScheduleModeDao.showFirst)) {
								ctx.startActivity(new Intent(ctx,
										ActivityAddWorks.class));// 添加工单
							} else {
								chatMode = Chat_GetScheduleModeDao.CUSTOMER;
								showChatByRobot(chatMode, ctx, listener);// 显示机器人界面
							}
						}
					}
				} else {
					// A failed agent request goes straight to the work-order form, whatever the
					// mode.
					ctx.startActivity(new Intent(ctx, ActivityAddWorks.class));// 添加工单
				}
			}
		});
	}

	/**
	 * 命中引导规则时显示提示(离开商品时以截屏为背景)
	 */
	protected static void showTips(Context ctx, String msg, String img, String pos) {
		Intent i = new Intent(ctx, ActivityTips.class);
		// Kind "2" marks the tips screen as a reminder; message, image and position come from the
		// matched rule.
		i.putExtra("kind", "2");// 提醒
		i.putExtra("msg", msg);
		i.putExtra("img", img);
		i.putExtra("pos", pos);
		ctx.startActivity(i);
	}

	public static void showLoading(Context ctx, String msg, int style) {
		// Context and style are fixed when the dialog is created, and later calls only replace the
		// message until hideLoading clears it.
		if (mRoundProgressDialog == null) {
			mRoundProgressDialog = RoundProgressDialog.getInstance(ctx,
					msg, true, null, style);
		} else {
			mRoundProgressDialog.setMessage(msg);
		}
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}
	}

	/**
	 * 访问进入商品时调用
	 */
	public static void visitGoods(Context ctx, String goodsId,
			String goodsTitle, String goodsPrice, String goodsImg,
			String username, String image, String callNumber, String email,
			String qq, String text) {

		// Must be set before leaveGoods, which reads it to close this visit.
		mGoodId = goodsId;

		// The visit record is inserted before the rule checks, so the global-rule lookup below can
		// read it.
		GoodsInfoDao.getInstance(ctx).insert(goodsId, goodsTitle, goodsPrice,
				goodsImg);

		// Each visit overwrites the stored goods and user keys.
		XmlUtils.saveToXml(ctx, "GOODS_ID", goodsId);
		XmlUtils.saveToXml(ctx, "GOODS_TITLE", goodsTitle);
		XmlUtils.saveToXml(ctx, "GOODS_PRICE", goodsPrice);
		XmlUtils.saveToXml(ctx, "GOODS_IMG", goodsImg);

		XmlUtils.saveToXml(ctx, "user_userName", username);
		XmlUtils.saveToXml(ctx, "user_image", image);
		XmlUtils.saveToXml(ctx, "user_callNumber", callNumber);
		XmlUtils.saveToXml(ctx, "user_email", email);
		XmlUtils.saveToXml(ctx, "user_qq", qq);
		XmlUtils.saveToXml(ctx, "user_text", text);

		// 根据访问商品的规则判断是否显示提示
		GoodsRuleDao goodsDao = GoodsRuleDao.getInstance(ctx);

		// If the goods has any rule, global rules are skipped even when no goods rule matches on
		// entry.
		if (goodsDao.exists(goodsId)) {// 存在当前商品的规则
			GoodsRule goodsRule = goodsDao.getShowTipsBean(goodsId, true);
			if (goodsRule != null) {
				showTips(ctx, goodsRule.text, goodsRule.img, goodsRule.position);
			}
		} else {
			// 查找全局规则
			// 读取该商品访问时长
			GoodsInfo data = GoodsInfoDao.getInstance(ctx).getData(goodsId);
			// With no visit record no tip is shown, but mGoodId stays set for leaveGoods.
			if (data == null) {
				return;
			}
			int visitTime = data.diffSecond;// 间隔时长 （秒）
			int visitSum = data.sumTimes;// 累计时长 （秒）
			GlobalGoodsRuleDao globalGoodsRuleDao = GlobalGoodsRuleDao
					.getInstance(ctx);
			// Passes true where leaveGoods passes false for the same lookup.
			GlobalGoodsRule globalRule = globalGoodsRuleDao.getShowTipsBean(data, visitTime, visitSum,
					true);
			if (globalRule != null) {
				showTips(ctx, globalRule.text, globalRule.img, globalRule.position);
			}
		}
	}

	/**
	 * 访问进入“常用工具-查询订单”activity时的操作 保存当前查询订单的xml数据
	 * 
	 * @param ctx
	 * @param orderId
	 * @param orderTime
	 * @param orderTitle
	 * @param orderPrice
	 * @param orderImg
	 */
	public static void visitOrder(Context ctx, String orderId,
			String orderTime, String orderTitle, String orderPrice,
			String orderImg) {
		// Writes the keys that leaveOrder later blanks.
		XmlUtils.saveToXml(ctx, "ORDER_ID", orderId);
		XmlUtils.saveToXml(ctx, "ORDER_TIME", orderTime);
		XmlUtils.saveToXml(ctx, "ORDER_TITLE", orderTitle);
		XmlUtils.saveToXml(ctx, "ORDER_PRICE", orderPrice);
		XmlUtils.saveToXml(ctx, "ORDER_IMG", orderImg);
	}

	/**
	 * 开启聊天activity “坐席”聊天界面的准备回调接口
	 *
	 */
	public interface ChatActivityListener {
		/**
		 * 开始显示时执行回调
		 */
		void beforeShow();

		/**
		 * 显示结束时执行回调
		 */
		void afterShow();
	}
}
