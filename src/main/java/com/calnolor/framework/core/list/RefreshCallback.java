/*
 * Adapts a no-argument function to SwipeRefreshLayout's refresh listener, so each refresh gesture
 * invokes it.
 */
package com.calnolor.framework.core.list;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.widget.SwipeRefreshLayout;

public final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
   private final kotlin.jvm.functions.Function0 action;

   public RefreshCallback(kotlin.jvm.functions.Function0 action) {
      this.action = action;
   }

   @Override
   public final void onRefresh() {
      Object result = this.action.invoke();
      // The function's result is ignored, apart from this check, which throws if it returned null.
      Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
   }
}
