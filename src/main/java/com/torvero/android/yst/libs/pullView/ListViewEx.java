/*
 * Supplies a ListView as RefreshBase's content and tells it when the list sits at its top, which
 * is when a downward drag may open the refresh header.
 */
package com.torvero.android.yst.libs.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.torvero.android.yst.libs.pullView.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的ListView
 */
public class ListViewEx extends RefreshBase<ListView> {

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// The list was built from the outer layout's attributes, so it may carry the same id.
		// Clearing that id keeps the two views from sharing one.
		lv.setId(View.NO_ID);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		// Ready when the list is empty, or when item 0 is first visible and its top is not above
		// the padding. An empty child set also counts.
		return lv.getCount() == 0 || (lv.getFirstVisiblePosition() == 0
				&& (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop()));
	}

	/**
	 * Exposes ListView's own setEmptyView through the accessor interface.
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
