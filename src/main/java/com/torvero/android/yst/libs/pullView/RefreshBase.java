/*
 * A vertical LinearLayout with a loading header of height 0 above the content view.
 * onInterceptTouchEvent records each down. Once the content is at its top and the finger has moved
 * more than 10 px down, it takes the gesture. onTouchEvent then grows the header with the drag. A
 * release past the threshold holds the header open and calls the listener. Until onRefreshComplete
 * closes the header, no new pull is intercepted.
 */
package com.torvero.android.yst.libs.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvero.android.yst.libs.pullView.internal.LoadingLayout;

/**
 * 下拉刷新：内容在顶部时下拉出现头部，拉过阈值松开后回调onRefresh，刷新完调用onRefreshComplete收起
 */
public abstract class RefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	/**
	 * The header grows by the finger distance divided by this, so half as fast as the drag.
	 */
	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private LoadingLayout mHeader;
	private OnRefreshListener mOnRefreshListener;
	private float mDownY;
	private boolean mPulling, mRefreshing;
	private int mThreshold;

	public RefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// 60 dp in pixels. At density 2 the threshold is 120 px.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, "松开刷新", "下拉刷新", "正在刷新...");
		mHeader.setVisibility(View.GONE);
		// The header starts at height 0, and the content takes all remaining space through weight
		// 1.
		addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Runs inside this constructor, so a subclass's createRefreshableView executes before that
		// subclass's own field initialisers.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.reset();
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		mHeader.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, gestures go to the content untouched.
		if (mRefreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mPulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull() && event.getY() - mDownY > 10) {
			mPulling = true;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only reached for a taken-over gesture once pulling is set. Otherwise the event is left
		// unconsumed.
		if (!mPulling) {
			return false;
		}
		// A 300 px drag gives a pull of 150. Against a 120 px threshold, the header switches to
		// its release state. Dragging back above the start clamps the pull to 0.
		int pull = (int) Math.max(0, (event.getY() - mDownY) / FRICTION);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(pull);
			if (pull >= mThreshold) {
				mHeader.releaseToRefresh();
			} else {
				mHeader.pullToRefresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			// Without a listener, a pull past the threshold just closes the header.
			if (pull >= mThreshold && mOnRefreshListener != null) {
				mRefreshing = true;
				// The header is held at the threshold height until onRefreshComplete.
				setHeaderHeight(mThreshold);
				mHeader.refreshing();
				mOnRefreshListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return true;
	}
}
