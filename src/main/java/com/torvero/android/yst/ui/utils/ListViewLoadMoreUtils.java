/*
 * Adds a paging footer to a ListView and turns either scrolling to the end or a tap on the footer
 * into an onLoadMore callback. A three-state machine of normal, loading and over blocks repeated
 * requests. loadMore switches to loading, and the caller must then call onEndCurent to allow the
 * next page, or onEndAll to remove the footer for good. The constructor inflates the footer and
 * registers this object as the list's scroll listener. onScroll records the last visible position,
 * which onScrollStateChanged compares with the adapter count.
 */
package com.torvero.android.yst.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;

public class ListViewLoadMoreUtils implements AbsListView.OnScrollListener {

	private static enum LoadMoreState {
		LV_NORMAL, LV_LOADING, LV_OVER
	}

	Context context;
	ListView mListView;
	BaseAdapter mAdapter;
	IListViewLoadMoreCallback callback;
	/**
	 * listview显示的最后一个index
	 */
	private int mLastItemIndex;
	/**
	 * listview的加载布局
	 */
	private View mMoreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	/**
	 * Starts as normal although the footer layout begins hidden; the first state update makes it
	 * visible.
	 */
	LoadMoreState mLoadingMoreState = LoadMoreState.LV_NORMAL;
	private View layout_load_more;
	/**
	 * When false, scrolling to the end does nothing and only a tap on the footer loads more.
	 */
	public boolean mAutoLoadMore = true;

	/**
	 * The adapter passed here is the one whose count decides when the end has been reached.
	 */
	public ListViewLoadMoreUtils(Context context, ListView listView,BaseAdapter adapter, IListViewLoadMoreCallback callback) {
		super();
		this.context = context;
		mListView = listView;
		this.mAdapter = adapter;
		this.callback = callback;
		initView();
		mListView.setOnScrollListener(this);
	}

	private void debug(String msg) {
		Lg.debug( msg);
	}

	/**
	 * 分页初始化设置
	 */
	private void initView() {
		// Resource ids are looked up by name through ResUtils. A missing view is logged and shown
		// as a toast instead of being thrown.
		mMoreView = LayoutInflater.from(context).inflate(
				ResUtils.getLayoutId(context, "yst_bar_load_more"), null);
		try {
			layout_load_more = mMoreView.findViewById(ResUtils.getId(context,
					"layout_load_more"));
			tv_load_more = (TextView) mMoreView.findViewById(ResUtils.getId(
					context, "tv_load_more"));
			pb_load_progress = (ProgressBar) mMoreView.findViewById(ResUtils
					.getId(context, "pb_load_progress"));
			layout_load_more.setVisibility(View.GONE);
			if (layout_load_more == null || tv_load_more == null
					|| pb_load_progress == null) {
				throw new Exception("layout_load_more id is not exists!");
			}

		} catch (Exception e) {
			Lg.error(e);
			ToastUtils.show(context, "yst_bar_load_more.xml 资源缺失!");
		}
		layout_load_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Added as a list footer, so the footer takes the position just after the adapter's last
		// item.
		mListView.addFooterView(mMoreView);// 设置列表底部视图

	}

	private void loadMore() {
		// Only the normal state starts a load. A request while loading is logged, and after
		// onEndAll has removed the footer the call returns silently.
		if (mLoadingMoreState == LoadMoreState.LV_NORMAL) {
			updateLoadMoreViewState(LoadMoreState.LV_LOADING);
			callback.onLoadMore();
		} else {
			String errorLog = "";
			if (mLoadingMoreState == LoadMoreState.LV_LOADING) {
				errorLog = "还没加载完成,怎么又加载更多呢,检查代码逻辑是否正常!";
			} else {
				if (mMoreView == null)
					return;
				errorLog = "你都设置了没更多数据了哦,为何没异常页脚,检查代码逻辑是否正常!";
			}
			Lg.error(errorLog);
		}
	}

	/***
	 * 设置view的几种状态
	 * 
	 * @param state
	 */
	private void updateLoadMoreViewState(LoadMoreState state) {
		switch (state) {
		case LV_NORMAL:
			tv_load_more.setText("查看更多");
			pb_load_progress.setVisibility(View.GONE);
			layout_load_more.setVisibility(View.VISIBLE);
			break;
		case LV_LOADING:
			tv_load_more.setText("加载中...");
			pb_load_progress.setVisibility(View.VISIBLE);
			layout_load_more.setVisibility(View.VISIBLE);
			break;
		case LV_OVER:
			tv_load_more.setText("加载完毕");
			pb_load_progress.setVisibility(View.GONE);
			layout_load_more.setVisibility(View.GONE);
			break;
		}
		// The state is stored after the views change, so loadMore sees the new state on its next
		// call.
		mLoadingMoreState = state;

	}

	/**
	 * 最后一页记录,已经全部加载完成
	 */
	public void onEndAll() {
		/**
		 * 代表所有加载记录完成
		 */
		debug("____全部加载完成");
		// The footer is removed once and its reference cleared, so a repeated onEndAll only
		// updates the hidden views.
		updateLoadMoreViewState(LoadMoreState.LV_OVER);
		if (mMoreView != null) {
			mListView.removeFooterView(mMoreView);// 去除底部视图
			mMoreView = null;
			debug(">>>>>成功移除页脚>>>>>");
		}
	}

	/**
	 * 当前页加载完成
	 */
	public void onEndCurent() {
		/**
		 * 代表当前页加载完成,允许加载更多
		 */
		updateLoadMoreViewState(LoadMoreState.LV_NORMAL);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts the footer as a row: first 5 and 10 visible rows give 14.
		mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Because the footer sits after the adapter's rows, its position equals getCount. With 20
		// items, a load starts when scrolling stops with position 20 as the last visible row.
		int itemsLastIndex = mAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mLastItemIndex == itemsLastIndex) {
			// 加载更多
			if (callback != null && mAutoLoadMore) {
				loadMore();
			}
		}
	}

	public interface IListViewLoadMoreCallback {
		/**
		 * 加载更多
		 */
		public void onLoadMore();

	}

}
