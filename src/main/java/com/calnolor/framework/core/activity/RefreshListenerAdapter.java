/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's refresh listener, invoking it on
 * each refresh and discarding its result.
 */
package com.calnolor.framework.core.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;

public final class RefreshListenerAdapter implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 callback;
    public RefreshListenerAdapter(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        this.callback.invoke();
    }
}
