/*
 * Shows a single printer on a map. Its name and coordinates come from the launching Intent extras
 * "printer_name", "lat" and "lng", and onCreate places a marker there and animates the camera to
 * it. Each extra is read lazily and once, on first use, which here is inside onCreate after
 * super.onCreate. The marker icon is a separately inflated layout showing the printer name, turned
 * into a bitmap descriptor, so the label travels with the marker rather than sitting in the
 * activity's view tree.
 */
package cn.dratevan.module.map;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dratevan.R;

import com.calnolor.framework.core.activity.BaseActivity2;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;

public final class PrinterLocationActivity extends BaseActivity2 {
    static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrinterLocationActivity.class), "printerName", "getPrinterName()Ljava/lang/String;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrinterLocationActivity.class), "lat", "getLat()D")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrinterLocationActivity.class), "lng", "getLng()D"))};
    private HashMap viewCache;
    
    /**
     * Null if the "printer_name" extra is absent.
     */
    private final Lazy printerName;
    
    /**
     * Missing lat or lng extras default to 0.0, which puts the marker at 0,0 rather than failing.
     */
    private final Lazy lat;
    
    private final Lazy lng;

    public PrinterLocationActivity() {
        final class PrinterNameInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            PrinterNameInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return readPrinterName();
            }

            public final String readPrinterName() {
                // The intent is read here and not in the constructor, because an activity has no
                // intent while it is still being constructed.
                return PrinterLocationActivity.this.getIntent().getStringExtra("printer_name");
            }
        }
        this.printerName = LazyKt.lazy((kotlin.jvm.functions.Function0) new PrinterNameInitializer());
        final class LatInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            LatInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return readLat();
            }

            public final double readLat() {
                return PrinterLocationActivity.this.getIntent().getDoubleExtra("lat", 0.0);
            }
        }
        this.lat = LazyKt.lazy((kotlin.jvm.functions.Function0) new LatInitializer());
        final class LngInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            LngInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return readLng();
            }

            public final double readLng() {
                return PrinterLocationActivity.this.getIntent().getDoubleExtra("lng", 0.0);
            }
        }
        this.lng = LazyKt.lazy((kotlin.jvm.functions.Function0) new LngInitializer());
    }

    private final String getPrinterName2() {
        Lazy lazy = this.printerName;
        KProperty property = delegates[0];
        return (String) lazy.getValue();
    }

    private final double getLat2() {
        Lazy lazy = this.lat;
        KProperty property = delegates[1];
        // The Lazy stores a boxed value, so it is unboxed through Number.
        return ((Number) lazy.getValue()).doubleValue();
    }

    private final double getLng2() {
        Lazy lazy = this.lng;
        KProperty property = delegates[2];
        return ((Number) lazy.getValue()).doubleValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_printer_loaction;
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // Ids whose view was not found are not remembered and are searched again on each call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapView mapView = (MapView) this.findCachedViewById(R.id.map_view);
        Intrinsics.checkExpressionValueIsNotNull((Object) mapView, "map_view");
        BaiduMap map = mapView.getMap();

        // Inflated with no parent because it is never added to the window; it only serves as the
        // source of the marker icon.
        View view = this.getLayoutInflater().inflate(R.layout.layout_map_printer_location, null);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        TextView title = (TextView) view.findViewById(R.id.map_printer_location_title);
        Intrinsics.checkExpressionValueIsNotNull((Object) title, "view.map_printer_location_title");
        // The marker icon is built from this view below, so its text has to be set first.
        title.setText((CharSequence) getPrinterName2());
        // Latitude first, then longitude, which is the LatLng constructor order.
        LatLng point = new LatLng(getLat2(), getLng2());

        MarkerOptions options = new MarkerOptions();
        options.title(getPrinterName2());
        // The icon is built from the inflated view, so the marker shows the name label instead of
        // a default pin.
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.position(point);
        map.addOverlay((OverlayOptions) options);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Centres the camera on the printer at a fixed zoom of 19, and the change is animated
        // rather than applied at once.
        builder.target(point).zoom(19.0F);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        map.animateMapStatus(mapStatusUpdate);
    }
}
