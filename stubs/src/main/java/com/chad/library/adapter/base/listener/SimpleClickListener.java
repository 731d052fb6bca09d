// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): only the members the app calls.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Touch listener of a RecyclerView bound to a BaseQuickAdapter: a tap on a child view registered with
 * BaseViewHolder.addOnClickListener gives onItemChildClick, any other tap on a data row onItemClick, a long
 * press onItemLongClick. Positions are data positions (header row excluded).
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatch(e, false);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        View pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (pressedView == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return false;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);
        int type = vh.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) return false;
        int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
        // A long press always gives onItemLongClick, and onItemChildLongClick is never called
        // here. The library calls it for a child registered with addOnLongClickListener.
        if (longPress) {
            onItemLongClick(adapter, pressedView, position);
            return true;
        }
        for (Integer id : vh.getChildClickViewIds()) {
            View childView = pressedView.findViewById(id);
            if (childView != null && childView.isEnabled() && inRangeOfView(childView, e)) {
                onItemChildClick(adapter, childView, position);
                return true;
            }
        }
        onItemClick(adapter, pressedView, position);
        return true;
    }

    // Whether the event (in RecyclerView coordinates) falls on the shown child view.
    private boolean inRangeOfView(View view, MotionEvent e) {
        if (!view.isShown()) return false;
        int[] viewAt = new int[2];
        int[] listAt = new int[2];
        view.getLocationOnScreen(viewAt);
        recyclerView.getLocationOnScreen(listAt);
        float x = e.getX() + listAt[0];
        float y = e.getY() + listAt[1];
        return x >= viewAt[0] && x <= viewAt[0] + view.getWidth() && y >= viewAt[1] && y <= viewAt[1] + view.getHeight();
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
