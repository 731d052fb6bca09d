/*
 * Base activity for map screens that gives subclasses a LocationHelper built on first use, plus a
 * per-id view cache. The helper is created from the activity itself inside a Lazy, so it is not
 * constructed until getLocationHelper2 is first called, and it is built at most once after that.
 */
package cn.dratevan.module.map;

import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.dratevan.main.LocationHelper;

import com.calnolor.framework.core.activity.BaseActivity2;

import java.util.HashMap;

public class BaseMapActivity extends BaseActivity2 {
    static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseMapActivity.class), "locationHelper", "getLocationHelper()Lcn/dratevan/main/LocationHelper;"))};
    private HashMap viewCache;
    
    /**
     * Holds the LocationHelper creation so that it runs once, on the first read through
     * getLocationHelper2.
     */
    private final Lazy locationHelper;

    public BaseMapActivity() {
        final class LocationHelperInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            LocationHelperInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return createLocationHelper();
            }

            public final LocationHelper createLocationHelper() {
                return new LocationHelper((FragmentActivity) BaseMapActivity.this);
            }
        }
        this.locationHelper = LazyKt.lazy((kotlin.jvm.functions.Function0) new LocationHelperInitializer());
    }

    @Override
    public View findCachedViewById(int id) {
        // The map is only allocated on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A stored null looks the same as a missing entry, so an id whose view was not found is
        // searched again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    protected final LocationHelper getLocationHelper2() {
        Lazy lazy = this.locationHelper;
        KProperty property = delegates[0];
        return (LocationHelper) lazy.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
