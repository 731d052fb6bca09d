/*
 * Shows printer search results. search stores a tree code and a keyword and then reloads. Each
 * reload passes the stored pair to PrinterSearchVModel, so a later refresh repeats the last
 * search. Both terms start as empty strings, so a reload before any search sends two empty
 * strings. clearAdapterData empties the visible rows without touching the stored terms. The view
 * model is obtained lazily and scoped to this fragment.
 */
package cn.dratevan.module.home.common.printer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.collections.CollectionsKt;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.dratevan.module.home.common.printer.vmodel.PrinterSearchVModel;

import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;

public final class PrinterSearchFragment extends PrinterListFragment {
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrinterSearchFragment.class), "printerVModel", "getPrinterVModel()Lcn/dratevan/module/home/common/printer/vmodel/PrinterSearchVModel;"))};
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private final Lazy printerVModelLazy;
    /**
     * treeCode and keyword are never null: they start empty, and search rejects null arguments.
     */
    private String treeCode = "";
    private String keyword = "";

    public PrinterSearchFragment() {
        final class VModelInitializer extends Lambda implements Function0 {
            VModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return viewModel();
            }

            public final PrinterSearchVModel viewModel() {
               return (PrinterSearchVModel) ViewModelProviders.of((Fragment) PrinterSearchFragment.this).get(PrinterSearchVModel.class);
            }
        }
        // The ViewModelProviders lookup waits until first access, when the fragment is attached.
        printerVModelLazy = LazyKt.lazy(new VModelInitializer());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final PrinterSearchVModel getPrinterVModel() {
        Lazy lazy = this.printerVModelLazy;
        KProperty kProperty = $$delegatedProperties[0];
        return (PrinterSearchVModel) lazy.getValue();
    }

    @Override
    public void reload() {
        super.reload();
        // The base reload runs first; then the query is sent with whatever terms are stored at
        // this moment.
        getPrinterVModel().search(this.treeCode, this.keyword);
    }

    public final void search(String treeCode, String keyword) {
        Intrinsics.checkParameterIsNotNull(treeCode, "treeCode");
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        // Both fields are assigned before reload so the query uses the new terms. For example,
        // after search(code, "print"), every later pull-to-refresh sends the same code and "print"
        // again.
        this.treeCode = treeCode;
        this.keyword = keyword;
        reload();
    }

    protected PrinterSearchVModel getViewModel() {
        return getPrinterVModel();
    }

    public ListVModel getListVModel() {
        return (ListVModel) getViewModel();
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
        // When getView() is null, nothing is cached and null is returned. A cached null is
        // searched again on the next call.
        view = getView();
        if (view == null) {
            return null;
        }
        view = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * Only the shown rows are cleared. treeCode and keyword stay as they are, so the next reload
     * brings back results for the last search.
     */
    public final void clearAdapterData() {
        BaseQuickAdapter adapter = getAdapter();
        // The adapter may not exist yet, and in that case the call does nothing. Otherwise
        // setNewData replaces the rows with an empty list.
        if (adapter != null) {
            adapter.setNewData(CollectionsKt.emptyList());
        }
    }
}
