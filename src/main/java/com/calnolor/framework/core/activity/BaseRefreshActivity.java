/*
 * Adds pull-to-refresh on top of the state-layout activity. When content is ready, it finds or
 * creates a SwipeRefreshLayout and routes each swipe to onRefresh, which by default calls
 * onStateRetry. It also builds a refresh observer. getObserver hands out that observer while view
 * state 9999 is showing, and the inherited state observer otherwise.
 */
package com.calnolor.framework.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.calnolor.framework.core.R;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.ViewKt;
import com.calnolor.view.statelayout.state.ViewState;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseRefreshActivity extends BaseStateActivity {

    private Observer refreshLoading;

    protected SwipeRefreshLayout refreshLayout;

    /**
     * This must run after the parent's onContentReady, because the fallback reads
     * getStateLayout(). If refresh_layout is missing or is not a SwipeRefreshLayout, the cast
     * yields null and a new layout is built.
     */
    private final SwipeRefreshLayout findStateLayout(View view) {
        View found = view.findViewById(R.id.refresh_layout);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) (!(found instanceof SwipeRefreshLayout) ? null : found);
        if (layout == null) {
            // No refresh layout in the content: wrap the state layout's first child in a new one
            layout = new SwipeRefreshLayout((Context) this);
            View firstChild = getStateLayout().getChildAt(0);
            ViewKt.moveIntoGroup(firstChild, (ViewGroup) layout);
        }
        return layout;
    }

    private HashMap _$_findViewCache;

    @Override
    public View findCachedViewById(int resId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // A failed lookup stores null, and a null is treated as a miss. So an id that isn't found
        // is searched for again on every call.
        View view = (View) _$_findViewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            _$_findViewCache.put(resId, view);
        }
        return view;
    }

    protected void setupRefresh(SwipeRefreshLayout refreshLayout) {
        // The adapter wraps the callback, so every swipe calls the overridable onRefresh.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onRefresh();
                return Unit.INSTANCE;
            }
        }));
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        // The parent must run first, because it sets the state layout and the state observer that
        // this method and getObserver rely on.
        super.onContentReady(contentView, intent);

        this.refreshLayout = findStateLayout(contentView);

        this.setupRefresh(this.refreshLayout);
        Observers.Factory factory = Observers.instance;

        this.refreshLoading = Observers.Factory.createRefreshObserver$default(factory, this.refreshLayout, false, 2, null);
    }

    protected final void setRefreshEnabled(boolean enabled) {
        // This fails with a null reference if it is called before onContentReady has assigned
        // refreshLayout.
        this.refreshLayout.setEnabled(enabled);
    }

    protected void onRefresh() {
        // By default, a pull and a state-triggered retry run the same reload hook.
        this.onStateRetry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Observer getObserver() {
        ViewState state = this.getStateLayout().getShowingViewState();
        // While view state 9999 is showing, loading is reported through the refresh layout
        if (state != null && state.getType() == 9999) {
            return refreshLoading;
        } else {
            return this.getStateLoading();
        }
    }
}
