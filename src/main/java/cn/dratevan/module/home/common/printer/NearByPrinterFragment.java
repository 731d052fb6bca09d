/*
 * Lists printers near the device. After the activity is created, it registers a listener on a
 * LocationHelper and requests one location. Each callback stores the location and calls reload.
 * reload runs the base list reload, then passes the stored longitude, latitude and city to
 * NearByPrinterVModel. Until a location with a city has arrived, reload does nothing beyond the
 * base reload. The view model is obtained lazily through ViewModelProviders and scoped to this
 * fragment. The row adapter, the click-to-return flow and load-more settings come from
 * PrinterListFragment.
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

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.dratevan.main.LocationHelper;
import cn.dratevan.module.home.common.printer.vmodel.NearByPrinterVModel;

import com.calnolor.framework.core.vmodel.ListVModel;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.HashMap;

public final class NearByPrinterFragment extends PrinterListFragment {
    /**
     * Property metadata for printerVModel; getPrinterVModel reads entry 0 next to the lazy
     * delegate.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NearByPrinterFragment.class), "printerVModel", "getPrinterVModel()Lcn/dratevan/module/home/common/printer/vmodel/NearByPrinterVModel;"))};
    public static final Companion Companion = new Companion(null);
    /**
     * Last location delivered by the listener. It is null until the first callback, and while it
     * is null reload sends no query.
     */
    private BDLocation location;
    private HashMap _$_findViewCache;
    private final Lazy printerVModelLazy;

    public NearByPrinterFragment() {
        final class VModelInitializer extends Lambda implements Function0 {
            VModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return viewModel();
            }

            public final NearByPrinterVModel viewModel() {
               return (NearByPrinterVModel) ViewModelProviders.of((Fragment) NearByPrinterFragment.this).get(NearByPrinterVModel.class);
            }
        }
        // The ViewModelProviders lookup is deferred to first access because it needs the fragment
        // to be attached, which is not yet true while the constructor runs.
        printerVModelLazy = LazyKt.lazy(new VModelInitializer());
    }

    /**
     * Kotlin 调用方的工厂方法
     */
    public static NearByPrinterFragment getInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Gives the fragment an empty arguments Bundle, so getArguments is non-null for instances
         * created here.
         */
        public final NearByPrinterFragment newInstance() {
            NearByPrinterFragment fragment = new NearByPrinterFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getObserver().onStart();
        FragmentActivity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // A new helper is created on each onActivityCreated. The listener is added before
        // requestSingleLocation, so a location produced by that request reaches it.
        LocationHelper locationHelper = new LocationHelper(activity);
        locationHelper.addListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Writes the private field through the static setter. The reload that follows sees
                // the new coordinates.
                access$setLocation$p(NearByPrinterFragment.this, location);
                NearByPrinterFragment.this.reload();
            }
        });
        locationHelper.requestSingleLocation();
    }

    @Override
    public void reload() {
        super.reload();
        BDLocation it = this.location;
        if (it != null) {
            NearByPrinterVModel printerVModel = getPrinterVModel();
            double longitude = it.getLongitude();
            double latitude = it.getLatitude();
            String city = it.getCity();
            // A location without a city returns early, even though coordinates exist. For example,
            // longitude 116.4 and latitude 39.9 with city null give only the base reload and no
            // printer query.
            if (city == null) return;
            // Arguments are ordered longitude, then latitude, then an empty string, then the city.
            printerVModel.loadPrinters(longitude, latitude, "", city);
        }
    }

    public static final void access$setLocation$p(NearByPrinterFragment fragment, BDLocation bDLocation) {
        fragment.location = bDLocation;
    }

    /**
     * Every call returns the same instance from the lazy delegate. The first call performs the
     * provider lookup.
     */
    private final NearByPrinterVModel getPrinterVModel() {
        Lazy lazy = this.printerVModelLazy;
        KProperty kProperty = $$delegatedProperties[0];
        return (NearByPrinterVModel) lazy.getValue();
    }

    protected NearByPrinterVModel getViewModel() {
        return getPrinterVModel();
    }

    /**
     * BaseListFragment reads its list data from the nearby view model through this cast.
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
        // When getView() is null, nothing is cached and null is returned. A null findViewById
        // result is cached but is looked up again on the next call.
        view = getView();
        if (view == null) {
            return null;
        }
        view = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
