/*
 * Shows printers on a map and returns the chosen one to the calling activity. Once the activity
 * exists, it starts a load through the inherited reload. When selectPrinter is called, the base
 * class handles the selection first; then this class sets an OK result carrying the printer and
 * finishes the activity. findCachedView fills a per-fragment id-to-view cache, and onDestroyView
 * empties it, so views from a destroyed layout are not handed out later.
 */
package cn.dratevan.module.home.common.printer;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.dratevan.model2.Printer;
import cn.dratevan.module.map.PrinterMapFragment;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class InMapPrinterFragment extends PrinterMapFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class's own activity-created setup, so the first load follows that
        // initialisation.
        reload();
    }

    @Override
    public void selectPrinter(Printer mPrinter) {
        Intrinsics.checkParameterIsNotNull(mPrinter, "printer");
        super.selectPrinter(mPrinter);
        FragmentActivity requireActivity = requireActivity();
        FragmentActivity requireActivity2 = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
        // The printer travels under the shared ExtraKeys item key, the same key
        // PrinterListFragment uses, so a caller reads a choice from either picker the same way.
        // setResult must run before finish, or the caller would not receive the result.
        requireActivity.setResult(Activity.RESULT_OK, AnkoInternals.createIntent(requireActivity2, Activity.class, new Pair[]{kotlin.TuplesKt.to(com.calnolor.framework.core.ExtraKeys.instance.getItem(), mPrinter)}));
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // getView() is null when no view hierarchy exists; in that case nothing is cached and null
        // is returned.
        view = getView();
        if (view == null) {
            return null;
        }
        view = view.findViewById(i);
        // A null lookup result is stored as well, but get treats it as a miss, so the search
        // repeats on the next call.
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
