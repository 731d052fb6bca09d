/*
 * Builds a PopupWindow from a layout resource and gives subclasses helpers to find its views, wire
 * click handlers and place it on screen. The constructor runs init, which inflates the layout into
 * mLayout and creates pwMyPopWindow, so both exist before a subclass constructor body runs. Views
 * passed to doSetButtonEvent or getClickView send their clicks to the subclass's doClickEvent. The
 * show methods differ in units: showPos and showDropDown scale offsets by getDs(), while showLeft,
 * showRight and showUp use them unscaled.
 */
package com.torvero.android.yst.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ScreenUtils;

public abstract class BasePopWin {
	public PopupWindow pwMyPopWindow;
	public View mLayout;
	protected Activity context;
	protected int bg_id;
	int layoutID;
	int width;
	int height;

	public BasePopWin(Activity context, int layoutID, int width, int height) {
		this.context = context;
		this.layoutID = layoutID;
		this.width = width;
		this.height = height;
		// The default background must be set before init, because getPopWin reads bg_id while it
		// builds the window.
		bg_id = ResUtils.getColorId(context, "yst_transparent_full");
		init();
	}

	public BasePopWin(Activity context, int layoutID, int width, int height,
			int bg_id) {
		this(context, layoutID, width, height);
		this.bg_id = bg_id;
		// init has already applied the default background, so this replaces it with the given one.
		pwMyPopWindow.setBackgroundDrawable(context.getResources().getDrawable(bg_id));
	}

	private void error(String error) {
		Lg.error(error);
	}

	private float getDs() {
		return ScreenUtils.getInstance(context).getDensity();
	}

	private View.OnClickListener getListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An exception from the subclass handler is logged and printed here instead of
				// leaving onClick.
				try {
					doClickEvent(arg0);
				} catch (Exception e) {
					error(e.toString());
					e.printStackTrace();
				}

			}
		};
	}

	private PopupWindow getPopWin() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = inflater.inflate(this.layoutID, null);

		PopupWindow pw = new PopupWindow(mLayout);
		// Focusable plus outside-touchable, with a background set on the next line, lets a touch
		// outside the window dismiss it.
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(context.getResources().getDrawable(bg_id));
		return pw;

	}

	private void init() {
		pwMyPopWindow = getPopWin();
		// A size of 0 takes the full size from ScreenUtils as is; any other value is multiplied by
		// getDs(), so width 200 with a factor of 2.0 becomes 400.
		if (width == 0) {
			this.width = ScreenUtils.getInstance(context).getWidth();
			this.pwMyPopWindow.setWidth(width);
		} else {
			this.pwMyPopWindow.setWidth((int) (this.width * getDs()));
		}

		if (height == 0) {
			this.height = ScreenUtils.getInstance(context).getHeight();
			this.pwMyPopWindow.setHeight(height);
		} else {
			this.pwMyPopWindow.setHeight((int) (this.height * getDs()));
		}
	}

	public void close() {
		// The null and showing checks make close harmless to call more than once.
		if (pwMyPopWindow != null && pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		}
	}

	/**
	 * 执行事件
	 * 
	 * @param arg0
	 */
	public abstract void doClickEvent(View arg0);

	protected void doSetButtonEvent(View view) {
		if (view == null) {
			return;
		}
		view.setOnClickListener(getListener());
	}

	protected View findViewById(int viewID) {
		// mLayout is set during construction, so this works from a subclass constructor onward.
		return mLayout.findViewById(viewID);
	}

	protected Button getButtonView(int viewID) {
		View v = findViewById(viewID);
		if (v == null) {
			return null;
		}
		if (v instanceof Button) {
			return (Button) v;
		} else {
			error("Object[" + viewID + "] is not EditText,it is:"
					+ v.getClass().toString());
			return null;
		}

	}

	public View getClickView(int viewID) {
		View tmpView = findViewById(viewID);
		if (tmpView == null) {
			return null;
		}
		doSetButtonEvent(tmpView);
		return tmpView;
	}

	protected EditText getEditTextView(int viewID) {
		View v = findViewById(viewID);
		if (v == null) {
			return null;
		}
		// Matches on the end of the runtime class name, so a view whose class name ends otherwise
		// returns null even if it extends EditText.
		if (v.getClass().toString().endsWith("EditText")) {
			return (EditText) v;
		} else {
			error("Object[" + viewID + "] is not EditText,it is:"
					+ v.getClass().toString());
			return null;
		}

	}

	protected TextView getTextView(int viewID) {
		View v = findViewById(viewID);
		if (v == null) {
			return null;
		}
		if (v.getClass().toString().endsWith("TextView")) {
			return (TextView) v;
		} else {
			error("Object[" + viewID + "] is not TextView");
			return null;
		}

	}

	public boolean isShowing() {
		return pwMyPopWindow.isShowing();
	}

	/**
	 * 从底部向上弹出view
	 * 
	 * @param view
	 *            主Activity View
	 */
	public void showBottom(View view) {
		this.showPos(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 从底部向上弹出view
	 * 
	 * @param view
	 *            主Activity View
	 */
	public void showBottom(View view, int animation) {
		this.pwMyPopWindow.setAnimationStyle(animation);
		this.showPos(view, Gravity.BOTTOM, 0, 0);
	}

	public void showCenter(View view) {
		this.showPos(view, Gravity.CENTER, 0, 0);
	}

	public void showDropDown(View view) {
		this.pwMyPopWindow.showAsDropDown(view);
	}

	public void showDropDown(View view, int x, int y) {
		// Both offsets are scaled by getDs(), unlike the anchor-relative methods below.
		this.pwMyPopWindow.showAsDropDown(view, (int) (x * getDs()),
				(int) (y * getDs()));
	}

	/**
	 * 显示到Anchor View的左边
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	public void showLeft(View view, int x, int y) {
		Lg.debug("  showLeft to view...");
		// 获得view的所在位置
		int location[] = new int[2];
		view.getLocationOnScreen(location);

		// The window's right edge lines up with the anchor's left edge: with the anchor at x 300,
		// window width 200 and x 10, x1 is 110.
		int x1 = location[0] - pwMyPopWindow.getWidth() + x;
		// An anchor whose top is at or above 100 pins y1 to 100 and ignores y; for example, a top
		// of 50 gives 100.
		int y1 = location[1] > 100 ? location[1] + y : 100;
		this.pwMyPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, x1, y1);
	}

	public void showMsg(Activity ac, String msg) {
		Toast.makeText(ac, msg, Toast.LENGTH_LONG).show();
	}

	public void showPos(View view, int pos, int x, int y) {
		this.pwMyPopWindow.showAtLocation(view, pos, (int) (x * getDs()),
				(int) (y * getDs()));
	}

	/**
	 * 显示到Anchor View的右边
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	public void showRight(View view, int x, int y) {
		Lg.debug("  showRight to view...");
		// 获得view的所在位置
		int location[] = new int[2];
		view.getLocationOnScreen(location);

		// Starts at the anchor's right edge: with the anchor at x 300, width 80 and x 5, x1 is
		// 385.
		int x1 = location[0] + view.getWidth() + x;
		int y1 = location[1] > 100 ? location[1] + y : 100;
		this.pwMyPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, x1, y1);
	}

	/**
	 * 显示到Anchor View的上边
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	public void showUp(View view, int x, int y) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);

		int x1 = location[0] + x;
		// The window's bottom meets the anchor's top, using the height set in init; y1 is not
		// clamped, so it can go negative.
		int y1 = location[1] - pwMyPopWindow.getHeight() + y;
		this.pwMyPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, x1, y1);
	}
}
