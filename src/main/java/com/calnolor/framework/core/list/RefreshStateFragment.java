/*
 * Adds pull-to-refresh on top of StateFragment. initContentView first lets the parent set up the
 * state layout. It then finds or creates a SwipeRefreshLayout, connects its gesture to onRefresh,
 * and builds a refresh observer for it. getObserver returns either that refresh observer or the
 * parent's state observer, depending on which view state is showing.
 */
package com.calnolor.framework.core.list;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Context;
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

public abstract class RefreshStateFragment extends StateFragment {
   /**
    * Its own id-to-view cache; findCachedView and clearViewCache here work only on this map and do
    * not call up.
    */
   private HashMap viewCache6;
   protected SwipeRefreshLayout refreshLayout;
   protected Observer refreshLoading;

   /**
    * Uses requireActivity, which throws if the fragment is not attached, whereas the parent uses
    * getActivity.
    */
   private final SwipeRefreshLayout createStateLayout(View view) {
      View found = view.findViewById(R.id.refresh_layout);
      View layout;
      if(!(found instanceof SwipeRefreshLayout)) {
         layout = null;
      } else {
         layout = found;
      }

      if(layout == null) {
         // No refresh layout in the content: wrap the state layout's first child in a new one
         layout = (View)(new SwipeRefreshLayout((Context)this.requireActivity()));
         // On an empty state layout getChildAt(0) returns null, and the check on the next line
         // throws.
         View firstChild = this.getStateLayout().getChildAt(0);
         Intrinsics.checkExpressionValueIsNotNull(firstChild, "stateLayout.getChildAt(0)");
         ViewKt.moveIntoGroup(firstChild, (ViewGroup)layout);
      }

      return (SwipeRefreshLayout)layout;
   }

   @Override
   public View findCachedView(int id) {
      if(this.viewCache6 == null) {
         this.viewCache6 = new HashMap();
      }

      View cachedView = (View)this.viewCache6.get(Integer.valueOf(id));
      View result = cachedView;
      if(cachedView == null) {
         result = this.getView();
         if(result != null) {
            cachedView = result.findViewById(id);
            result = cachedView;
            this.viewCache6.put(Integer.valueOf(id), cachedView);
         } else {
            result = null;
         }
      }

      return result;
   }

   @Override
   protected View initContentView(View contentView) {
      Intrinsics.checkParameterIsNotNull(contentView, "contentView");
      View view = super.initContentView(contentView);
      // This must come after super.initContentView, because createStateLayout reads
      // getStateLayout(), which throws until the parent has assigned stateLayout.
      this.refreshLayout = this.createStateLayout(view);
      SwipeRefreshLayout layout = this.refreshLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
      }

      this.setupRefreshLayout(layout);
      Observers.Factory factory = Observers.instance;
      layout = this.refreshLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
      }

      // Mask 2: the boolean argument takes its default value
      this.refreshLoading = Observers.Factory.createRefreshObserver$default(factory, layout, false, 2, null);
      return view;
   }

   /**
    * Override this to change the wiring; the default routes gestures through RefreshCallback to
    * onRefresh.
    */
   protected void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
      Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
      final class RefreshAction extends Lambda implements kotlin.jvm.functions.Function0 {
         RefreshAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            RefreshStateFragment.this.onRefresh();
            return Unit.INSTANCE;
         }
      }
      final RefreshCallback action = new RefreshCallback((kotlin.jvm.functions.Function0)(new RefreshAction()));
      refreshLayout.setOnRefreshListener(action);
   }

   /**
    * By default a pull-to-refresh runs reload, the same method that StateFragment's state listener
    * calls.
    */
   protected void onRefresh() {
      this.reload();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Falls back to the state observer when no state is showing or the showing state has any other
    * type.
    */
   @Override
   public Observer getObserver() {
      Observer observer;
      label27: {
         ViewState showingViewState = this.getStateLayout().getShowingViewState();
         if(showingViewState != null) {
            // While the refresh state is showing, report through the refresh observer
            if(showingViewState.getType() == 9999) {
               observer = this.refreshLoading;
               if(observer == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("refreshLoading");
               }
               break label27;
            }
         }

         observer = this.getStateLoading();
      }

      return observer;
   }

   @Override
   public void clearViewCache() {
      if(this.viewCache6 != null) {
         this.viewCache6.clear();
      }

   }
}
