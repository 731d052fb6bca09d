/*
 * Lists the printers for the personal section using the personal module's PrinterVModel. The view
 * model is obtained lazily through ViewModelProviders and scoped to this fragment. No location is
 * needed: onActivityCreated calls reload straight away, and BaseListFragment reads rows through
 * getListVModel. Row display and the tap that returns a printer as the activity result come from
 * PrinterListFragment.
 */
package cn.dratevan.module.home.common.printer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.dratevan.module.personal.vmodel.PrinterVModel;

import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.HashMap;

public final class PersonalPrinterFragment extends PrinterListFragment {
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PersonalPrinterFragment.class), "printerVModel", "getPrinterVModel()Lcn/dratevan/module/personal/vmodel/PrinterVModel;"))};
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private final Lazy printerVModelLazy;

    public PersonalPrinterFragment() {
        final class VModelInitializer extends Lambda implements Function0 {
            VModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return viewModel();
            }

            public final PrinterVModel viewModel() {
                return (PrinterVModel) ViewModelProviders.of((Fragment) PersonalPrinterFragment.this).get(PrinterVModel.class);
            }
        }
        // The lookup is deferred to first access because ViewModelProviders needs an attached
        // fragment, which the constructor cannot guarantee.
        printerVModelLazy = LazyKt.lazy(new VModelInitializer());
    }

    /**
     * Kotlin 调用方的工厂方法
     */
    public static PersonalPrinterFragment getInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each instance gets an empty arguments Bundle, so getArguments is non-null for fragments
         * built by this factory.
         */
        public final PersonalPrinterFragment newInstance() {
            PersonalPrinterFragment fragment = new PersonalPrinterFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A single reload after base setup starts the list. No query parameters are stored, so
        // every reload asks for the same data.
        reload();
    }

    /**
     * Returns one shared instance. The first call performs the provider lookup, so it must not
     * happen before the fragment is attached.
     */
    private final PrinterVModel getPrinterVModel() {
        Lazy lazy = this.printerVModelLazy;
        KProperty kProperty = $$delegatedProperties[0];
        return (PrinterVModel) lazy.getValue();
    }

    protected PrinterVModel getViewModel() {
        return getPrinterVModel();
    }

    /**
     * Hands the personal view model to BaseListFragment as its list source.
     */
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
        // When getView() is null, nothing is cached and null is returned. A cached null counts as
        // a miss on the next call.
        view = getView();
        if (view == null) {
            return null;
        }
        view = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
