/*
 * Gives fragments a shared way to build and initialize their view. onCreateView inflates the
 * layout named by getLayoutId, or uses the platform default when it is -1. It passes the inflated
 * view through initContentView, which subclasses can override to wrap or replace the root.
 * onViewCreated then calls initView with the fragment's arguments. findCachedView keeps
 * findViewById results in a map keyed by id, and onDestroyView clears that map so views from a
 * destroyed hierarchy are not returned later.
 */
package com.calnolor.framework.core.list;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class BaseFragment extends Fragment {
   /**
    * Created lazily on the first lookup, so it stays null for fragments that never use
    * findCachedView.
    */
   private HashMap viewCache;

   /**
    * On a miss it searches getView() and stores the result, even when that is null. A stored null
    * still reads as a miss, so that id is searched again next time. With no view, such as before
    * onCreateView or after destroy, it returns null and stores nothing.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
      View result = cachedView;
      if(cachedView == null) {
         result = this.getView();
         if(result != null) {
            cachedView = result.findViewById(id);
            result = cachedView;
            this.viewCache.put(Integer.valueOf(id), cachedView);
         } else {
            result = null;
         }
      }

      return result;
   }

   /**
    * -1 is the value that onCreateView checks to skip inflation.
    */
   protected int getLayoutId() {
      return -1;
   }

   /**
    * Whatever this returns becomes the fragment's root view, so overrides may return a different
    * view that wraps contentView.
    */
   protected View initContentView(View contentView) {
      Intrinsics.checkParameterIsNotNull(contentView, "contentView");
      return contentView;
   }

   protected void initView(View contentView, Bundle arguments) {
      Intrinsics.checkParameterIsNotNull(contentView, "contentView");
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Without this clear, a recreated view hierarchy would get stale views from the old one.
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // getArguments() may be null when the fragment was created without arguments.
      this.initView(view, this.getArguments());
   }

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      int layoutId = this.getLayoutId();
      View result;
      if(layoutId == -1) {
         result = super.onCreateView(inflater, container, savedInstanceState);
      } else {
         // The view is inflated with attachToRoot false because the fragment manager adds the
         // returned view to the container itself.
         View contentView = inflater.inflate(layoutId, container, false);
         Intrinsics.checkExpressionValueIsNotNull(contentView, "view");
         result = this.initContentView(contentView);
      }

      return result;
   }
}
