package cn.dratevan.module.map;

import a.d_2;
import a.e.b.k;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;

import android.os.Bundle;
import android.support.v4.app.j;
import android.view.View;

import cn.dratevan.main.LocationHelper;

import com.calnolor.framework.core.activity.BaseActivity2;

import java.util.HashMap;

public class BaseMapActivity extends BaseActivity2 {
    static final g[] delegates = new g[]{(g) s.a(new q(s.a(BaseMapActivity.class), "locationHelper", "getLocationHelper()Lcn/dratevan/main/LocationHelper;"))};
    private HashMap viewCache;
    
    private final d_2 locationHelper;

    public BaseMapActivity() {
        final class LocationHelperInitializer extends k implements a.e.a.a_2 {
            LocationHelperInitializer() {
                super(0);
            }

            @Override
            public Object a() {
                return createLocationHelper();
            }

            public final LocationHelper createLocationHelper() {
                return new LocationHelper((j) BaseMapActivity.this);
            }
        }
        this.locationHelper = e_2.a((a.e.a.a_2) new LocationHelperInitializer());
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    protected final LocationHelper getLocationHelper2() {
        d_2 lazy = this.locationHelper;
        g gVar = delegates[0];
        return (LocationHelper) lazy.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
