/*
 * Turns touches on a chat row's text, image, container and video views into click or long-press
 * callbacks. Each ACTION_DOWN posts a runnable that runs 800 ms later; if no newer press, release
 * or move past the slop came first, it briefly highlights the message layouts and reports a long
 * click. All listeners built by one instance share the same coordinate, counter and flag fields.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.torvero.android.yst.ui.chat.adapter.ChatAdapter;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.utils.Lg;

public class TouchToLongClick {

	Context context;
	ITouchCallback callback;

	public TouchToLongClick(Context context, ITouchCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	private void debug(String msg) {
		Lg.debug(msg);
	}

	/**
	 * Pixels a finger may drift from the down point on either axis before the gesture counts as
	 * moved and the long press is dropped.
	 */
	private static final int TOUCH_SLOP = 20;

	private Runnable mLongPressRunnable;

	private Handler hander;

	private int mLastMotionX, mLastMotionY;

	private boolean isMoved;

	/**
	 * Number of posted long-press runnables that have not yet run; only the one that brings it
	 * back to zero may fire.
	 */
	private int mCounter;

	private boolean isReleased;

	private View.OnTouchListener getOnTouchListener(final ChatAdapter.AdaWrap wrap, final ChatMsgBean bean, final int position) {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent ev) {
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = x;
					mLastMotionY = y;

					mCounter++;
					isReleased = false;
					isMoved = false;
					// The runnable is built here, so mLongPressRunnable points at the latest
					// press.
					postDelayed(getRunable(wrap, bean, view, position, ev), 800);
					break;

				case MotionEvent.ACTION_UP:

					// No break: after the click check, control falls through to mark the gesture
					// released.
					getUpEvent(wrap, bean, view, position);

				case MotionEvent.ACTION_CANCEL:
					isReleased = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!isMoved && (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP)) {
						isMoved = true;
					}
					break;
				}
				return true;
			}
		};
	}

	/**
	 * 临时显示下背景颜色
	 */
	private void showBgColorTmp(final View view) {
		view.setSelected(true);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				view.setSelected(false);
			}
		}, 300);
	}

	/**
	 * 长按后回调
	 * 
	 * @param bean
	 * @param position
	 * @param wrap
	 */
	protected void performLongClick(ChatAdapter.AdaWrap wrap, ChatMsgBean bean, View view, int position, MotionEvent ev,
			boolean isFreeTrial) {
		callback.onLongClickEvent(wrap, view, bean, position);
	}

	protected boolean getUpEvent(final ChatAdapter.AdaWrap wrap, final ChatMsgBean bean, final View view, final int position) {
		// A non-null runnable means the latest press's runnable has not run yet, because running
		// clears it through removeCallbacks; only then does the release count as a click.
		if (mLongPressRunnable != null) {
			callback.onClickEvent(wrap, view, bean, position);
		}
		return true;
	}

	protected Runnable getRunable(final ChatAdapter.AdaWrap wrap, final ChatMsgBean bean, final View view, final int position,
			final MotionEvent ev) {
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				mCounter--;
				// Example: two quick taps post two runnables and raise mCounter to 2; the first
				// drops it to 1 and does nothing, and the second drops it to 0 and fires only if
				// that press is still held and unmoved.
				if (mCounter <= 0 && (!isReleased && !isMoved)) {

					showBgColorTmp(wrap.yst_layout_left);
					showBgColorTmp(wrap.yst_layout_right);

					performLongClick(wrap, bean, view, position, ev, true);
				}
				// An older runnable must not clear the field while a newer press is pending, or
				// that press's release would not be reported as a click.
				if (mLongPressRunnable == this) {
					removeCallbacks();
				}
			}

		};

		return mLongPressRunnable;
	}

	protected void postDelayed(Runnable runable, int delayMillis) {
		if (hander == null) {
			hander = new Handler();
		}
		hander.postDelayed(runable, delayMillis);
	}

	protected void removeCallbacks() {
		if (mLongPressRunnable != null) {
			hander.removeCallbacks(mLongPressRunnable);
			mLongPressRunnable = null;
		}
	}

	public void setLongClickEvent(ChatAdapter.AdaWrap wrap, ChatMsgBean bean, int position) {

		wrap.yst_txt_left.setOnTouchListener(getOnTouchListener(wrap, bean, position));
		wrap.yst_txt_right.setOnTouchListener(getOnTouchListener(wrap, bean, position));

		wrap.yst_img_left_1.setOnTouchListener(getOnTouchListener(wrap, bean, position));
		wrap.yst_img_right.setOnTouchListener(getOnTouchListener(wrap, bean, position));

		wrap.yst_contain_left.setOnTouchListener(getOnTouchListener(wrap, bean, position));
		wrap.yst_contain_right.setOnTouchListener(getOnTouchListener(wrap, bean, position));

		wrap.yst_iv_img_left.setOnTouchListener(getOnTouchListener(wrap, bean, position));
		wrap.yst_iv_img_right.setOnTouchListener(getOnTouchListener(wrap, bean, position));

		wrap.yst_video_play_left.setOnTouchListener(getOnTouchListener(wrap, bean, position));
		wrap.yst_video_play_right.setOnTouchListener(getOnTouchListener(wrap, bean, position));
	}

	/**
	 * 点击与长按事件回调
	 */
	public interface ITouchCallback {
		void onLongClickEvent(ChatAdapter.AdaWrap wrap, View view, ChatMsgBean bean, int position);

		void onClickEvent(ChatAdapter.AdaWrap wrap, View view, ChatMsgBean bean, int position);
	}

}
