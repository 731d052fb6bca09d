package com.calnolor.framework.core.list;

import a.e.b.j;

import android.support.v4.widget.SwipeRefreshLayout;

public final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
   private final a.e.a.a_2 action;

   public RefreshCallback(a.e.a.a_2 action) {
      this.action = action;
   }

   @Override
   public final void onRefresh() {
      Object result = this.action.a();
      j.a(result, "invoke(...)");
   }
}
