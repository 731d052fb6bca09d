/*
 * Shows a paged list of work items in a pull-to-refresh list view. Rows the list DAO already holds
 * are shown first, and then page 1 is requested from the server. When a request completes, that
 * page is read back from the DAO and either appended to the list or, on page 1, replaces it, and
 * the adapter is notified. Pull-to-refresh goes back to page 1, and load-more moves to the next
 * page. The isBusying flag is set before each request and cleared in its callback, so a refresh or
 * load-more during a request only stops its spinners.
 */
package com.torvero.android.yst.ui.help_work;

import android.os.Bundle;
import android.widget.TextView;

import com.torvero.android.yst.libs.pullView.ListViewEx;
import com.torvero.android.yst.libs.pullView.RefreshBase;
import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.help_work.adapter.WorkListAdapter;
import com.torvero.android.yst.ui.utils.ListViewLoadMoreUtils;
import com.torvero.yst.dao.Faq_work_YNCntDao;
import com.torvero.yst.dao.Faq_work_listDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.WorkListBean;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityWorkList extends BaseActivity{
	/**
	 * Number of rows asked for in each request; also the threshold that decides whether a
	 * load-more helper is created.
	 */
	public static int pageSize = 35;
	ListViewEx mListView;
	WorkListAdapter mWorkListAdapter;
	List<WorkListBean> mList = new ArrayList<WorkListBean>();
	private Faq_work_listDao dao_title;
	/**
	 * Page numbers start at 1; the request start index is (pageNo - 1) * pageSize, so page 3
	 * starts at row 70.
	 */
	private int pageNo = 1;
	ListViewLoadMoreUtils loadMore;
	/**
	 * 是否正忙:(活动)获取更多等
	 */
	private boolean isBusying = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(getApplicationContext(),
				"yst_activity_work_list"));
		dao_title = Faq_work_listDao.getInstance(this);
		initViews();
		initListView();
	}

	protected void refreshCnt() {
		Faq_work_YNCntDao.getInstance(this).postData(null);
	}

	private void initListView() {
		mListView = (ListViewEx) findViewById(getId("yst_listView"));
		// Stored rows are shown before any network call, and the loading dialog appears only when
		// there are none.
		mList = dao_title.getData(pageNo, pageSize);
		mWorkListAdapter = new WorkListAdapter(this, mList);
		initLoadMore();
		mListView.getRefreshableView().setAdapter(mWorkListAdapter);
		mListView.setOnRefreshListener(new RefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(isBusying){
					if (loadMore != null) {
						loadMore.onEndCurent();
					}
					if (mListView != null) {
						mListView.onRefreshComplete();
					}
				}else{
					if (loadMore != null) {
						loadMore.onEndAll();
					}
					// A new helper is built here because the previous one was ended with onEndAll.
					initLoadMore();
					pageNo = 1;
					loadData();
				}
			}
		});
		if (mList == null || mList.size() == 0) {
			showDailogLoading(this, "");
		}
		loadData();
	}

	private void initLoadMore() {
		int count = dao_title.getCnt();
		// Load-more is set up only when the stored count is zero or at least one full page; with
		// 10 rows, loadMore keeps its previous value, which may be null, so every use of it checks
		// for null.
		if(count >=  pageSize || count == 0){
			final ActivityWorkList context = this;
			loadMore = new ListViewLoadMoreUtils(this,
					mListView.getRefreshableView(), mWorkListAdapter,
					new ListViewLoadMoreUtils.IListViewLoadMoreCallback() {
		
						@Override
						public void onLoadMore() {
							if(isBusying){
								if (loadMore != null) {
									loadMore.onEndCurent();
								}
								if (mListView != null) {
									mListView.onRefreshComplete();
								}
								return;
							}
							if (NetUtils.getInstance(context).isNetworkConnected()) {
								// The page is advanced before the request, and it is rolled back
								// if the request fails.
								pageNo++;
								debug("加载更多..." + pageNo);
								loadData();
							} else {
								String str = context.getString(ResUtils
										.getStringId(getApplicationContext(),
												"yst_netclose"));
								showMsg(str);
								if (loadMore != null) {
									loadMore.onEndCurent();
								}
								if (mListView != null) {
									mListView.onRefreshComplete();
								}
							}
						}
					});
		}
	}

	private void loadData() {
		isBusying = true;
		int startIndex = (pageNo - 1) * pageSize;
		dao_title.postData(startIndex, pageSize, 0L,
				new Yst_BaseDao.IDaoCallback() {
					@Override
					public void exec(boolean success, Object o) {
						// Busy state and both spinners are cleared whether the request succeeded
						// or failed.
						isBusying = false;
						hideDailogLoading();
						if (loadMore != null) {
							loadMore.onEndCurent();
						}
						if (mListView != null) {
							mListView.onRefreshComplete();
						}
						if (success) {
							List<WorkListBean> data = dao_title.getData(pageNo,
									pageSize);
							if (pageNo == 1) {
								mList.clear();
							}
							mList.addAll(data);
							// A short page, such as 20 rows when 35 were asked for, means the
							// server has no more rows, so load-more is ended.
							if (data.size() < pageSize) { // 没有更多数据
								if (loadMore != null) {
									loadMore.onEndAll();
								}
							}
							mWorkListAdapter.notifyDataSetChanged();
							refreshCnt();
						} else if (pageNo > 1) {
							// The earlier increment is undone so that the next load-more asks for
							// the same page again.
							pageNo--;
						}
					}
				});
	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView txt_info = (TextView) findViewById(getId("yst_top_info"));
		if (txt_info != null) {
			txt_info.setText(ResUtils.getStringId(getApplicationContext(),
					"yst_onlineuser"));
		}
	}

}
