/*
 * Wraps a fragment's content in a StateLayout and exposes a loading Observer through
 * ObserverProvider. initContentView reuses a StateLayout with id stl_state_layout found in the
 * content. If there is none, it creates one around the whole content view and returns that as the
 * new root. setupStateLayout then builds a StateLayoutHelper whose listener calls reload on some
 * state types. Observers turns that helper into stateLoading. Until initContentView has run,
 * getStateLayout, getStateLoading and getObserver throw.
 */
package com.calnolor.framework.core.list;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.calnolor.framework.core.R;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.ObserverProvider;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.view.statelayout.StateChangeSource;
import com.calnolor.view.statelayout.StateLayout;
import com.calnolor.view.statelayout.StateLayoutHelper;
import com.calnolor.view.statelayout.state.ViewState;

import java.util.HashMap;

public abstract class StateFragment extends BaseFragment implements ObserverProvider {
   /**
    * This class's own view cache, used by its overrides of findCachedView and clearViewCache.
    */
   private HashMap viewCache5;
   protected StateLayoutHelper stateLayoutHelper;
   protected StateLayout stateLayout;
   protected Observer stateLoading;

   /**
    * If no StateLayout is found, it creates one and adds the entire content view as its only
    * child, so the state layout becomes the outer view.
    */
   private final StateLayout createStateLayout(View view) {
      View found = view.findViewById(R.id.stl_state_layout);
      View layout;
      if(!(found instanceof StateLayout)) {
         layout = null;
      } else {
         layout = found;
      }

      if(layout == null) {
         layout = (View)(new StateLayout((Context)this.getActivity()));
         ((StateLayout)layout).addView(view);
      }

      return (StateLayout)layout;
   }

   @Override
   public View findCachedView(int id) {
      if(this.viewCache5 == null) {
         this.viewCache5 = new HashMap();
      }

      View cachedView = (View)this.viewCache5.get(Integer.valueOf(id));
      View result = cachedView;
      if(cachedView == null) {
         result = this.getView();
         if(result != null) {
            cachedView = result.findViewById(id);
            result = cachedView;
            this.viewCache5.put(Integer.valueOf(id), cachedView);
         } else {
            result = null;
         }
      }

      return result;
   }

   protected final StateLayout getStateLayout() {
      StateLayout layout = this.stateLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("stateLayout");
      }

      return layout;
   }

   protected final Observer getStateLoading() {
      Observer observer = this.stateLoading;
      if(observer == null) {
         Intrinsics.throwUninitializedPropertyAccessException("stateLoading");
      }

      return observer;
   }

   @Override
   protected View initContentView(View contentView) {
      Intrinsics.checkParameterIsNotNull(contentView, "contentView");
      View view = super.initContentView(contentView);
      View found = view.findViewById(R.id.stl_state_layout);
      StateLayout existing;
      if(!(found instanceof StateLayout)) {
         existing = null;
      } else {
         existing = (StateLayout)found;
      }

      if(existing == null) {
         this.stateLayout = this.createStateLayout(view);
         existing = this.stateLayout;
         if(existing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateLayout");
         }
         // The new StateLayout replaces the content as the root returned to onCreateView. When the
         // StateLayout is already inside the content, the content view stays the root.
         view = (View)existing;
      } else {
         this.stateLayout = existing;
      }

      StateLayout layout = this.stateLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("stateLayout");
      }

      // setupStateLayout must assign stateLayoutHelper; an override that skips this makes the
      // following check throw.
      this.setupStateLayout(layout);
      Observers.Factory factory = Observers.instance;
      StateLayoutHelper helper = this.stateLayoutHelper;
      if(helper == null) {
         Intrinsics.throwUninitializedPropertyAccessException("stateLayoutHelper");
      }

      this.stateLoading = (Observer)factory.createStateObserver(helper);
      return view;
   }

   /**
    * Does nothing by default; subclasses override it to load data. The state listener and
    * RefreshStateFragment.onRefresh both call it.
    */
   public void reload() {
   }

   protected void setupStateLayout(StateLayout stateLayout) {
      Intrinsics.checkParameterIsNotNull(stateLayout, "stateLayout");
      StateLayoutHelper helper = new StateLayoutHelper(stateLayout);
      helper.setOnStateChangedListener((StateChangeSource.OnStateChangedListener)(new StateChangeSource.OnStateChangedListener() {
         @Override
         public final void onStateChanged(StateChangeSource source, ViewState viewState) {
            Intrinsics.checkExpressionValueIsNotNull(viewState, "viewState");
            // State types 2, 3 and 4 each call reload once, and any other type is ignored. For
            // example, a change to type 3 triggers one reload.
            switch(viewState.getType()) {
            case 2:
            case 3:
            case 4:
               StateFragment.this.reload();
            default:
            }
         }
      }));
      this.stateLayoutHelper = helper;
   }

   @Override
   public void clearViewCache() {
      if(this.viewCache5 != null) {
         this.viewCache5.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * This always returns the state observer; RefreshStateFragment overrides it to choose according
    * to the showing state.
    */
   @Override
   public Observer getObserver() {
      Observer observer = this.stateLoading;
      if(observer == null) {
         Intrinsics.throwUninitializedPropertyAccessException("stateLoading");
      }

      return observer;
   }
}
