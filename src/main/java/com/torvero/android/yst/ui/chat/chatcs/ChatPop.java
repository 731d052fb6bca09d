/*
 * Shows a small popup next to a chat message view, with copy and delete actions. showPopView
 * builds a fresh ChatPop on each call, while showPop on a kept instance reuses one popup window
 * and closes it if it is already showing. Copy puts the message text on the clipboard and shows a
 * notice; delete is passed to the caller's callback; each click then closes the popup.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.torvero.android.yst.ui.base.BasePopWin;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ScreenUtils;

public class ChatPop {
	public interface IChatCallbackPop {
		void onDelete(View v);

		void onSave(View v);

		void onSend(View v);
	}

	Activity context;
	ChatMsgBean info;
	MyCustPopWin mPopWin;
	IChatCallbackPop callback;

	public ChatPop(Activity context, IChatCallbackPop cb) {
		this.context = context;
		this.callback = cb;
	}

	public static void showPopView(Activity context, View v, ChatMsgBean chatInfo, int receiverOrSent, IChatCallbackPop callback) {
		// Because a new instance is made each time, the close-if-showing branch in showPop never
		// fires through this path.
		new ChatPop(context, callback).showPop(v, chatInfo, receiverOrSent);
	}

	public void doCopy(String text) {
		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		} catch (Exception e) {
			Lg.error(e.toString());
		}
	}

	public int getId(String name) {
		return ResUtils.getId(context, name);
	}

	public void showPop(View v, ChatMsgBean chatInfo, int receiverOrSent) {
		this.info = chatInfo;
		if (mPopWin == null) {
			mPopWin = new MyCustPopWin(context);
		}
		if (mPopWin.isShowing()) {
			mPopWin.close();
			return;
		}

		int screenWidth = ScreenUtils.getInstance(context).getWidth();
		// The value 1 anchors the popup on the left at x offset screenWidth minus 100; every other
		// value anchors it on the right at -120, and both use -60 on y.
		if (receiverOrSent == 1) {
			mPopWin.showLeft(v, screenWidth - 100, -60);
		} else {
			mPopWin.showRight(v, -120, -60);
		}
	}

	public class MyCustPopWin extends BasePopWin {
		View yst_btn_copy, yst_btn_del;

		public MyCustPopWin(Activity context) {
			// Passes the layout, the 130 by 53 size and the background to BasePopWin; init runs
			// after super so the layout's views can be found.
			super(context, ResUtils.getLayoutId(context, "yst_activity_chat_new_pop"), //
					130, 53, ResUtils.getDrawableId(context, "yst_chat_pop_bg"));
			init();
		}

		@Override
		public void doClickEvent(View v) {
			if (v.getId() == getId("yst_btn_copy")) {
				// info is set in showPop, so a click relies on showPop having run first.
				doCopy(info.message);
				showMsg(context, "已复制");
			} else if (v.getId() == getId("yst_btn_del")) {
				if (callback != null) {
					callback.onDelete(v);
				}
			}
			// Reached for every click, so even an unmatched view closes the popup.
			close();
		}

		public void init() {
			yst_btn_copy = getClickView(getId("yst_btn_copy"));
			yst_btn_del = getClickView(getId("yst_btn_del"));
		}
	}
}
