package cn.dratevan.module.map;

import a.d_2;
import a.e.b.j;
import a.e.b.k;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;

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
    static final g[] delegates = new g[]{(g) s.a(new q(s.a(PrinterLocationActivity.class), "printerName", "getPrinterName()Ljava/lang/String;")), (g) s.a(new q(s.a(PrinterLocationActivity.class), "lat", "getLat()D")), (g) s.a(new q(s.a(PrinterLocationActivity.class), "lng", "getLng()D"))};
    private HashMap viewCache;
    
    private final d_2 printerName;
    
    private final d_2 lat;
    
    private final d_2 lng;

    public PrinterLocationActivity() {
        final class PrinterNameInitializer extends k implements a.e.a.a_2 {
            PrinterNameInitializer() {
                super(0);
            }

            @Override
            public Object a() {
                return readPrinterName();
            }

            public final String readPrinterName() {
                return PrinterLocationActivity.this.getIntent().getStringExtra("printer_name");
            }
        }
        this.printerName = e_2.a((a.e.a.a_2) new PrinterNameInitializer());
        final class LatInitializer extends k implements a.e.a.a_2 {
            LatInitializer() {
                super(0);
            }

            @Override
            public Object a() {
                return readLat();
            }

            public final double readLat() {
                return PrinterLocationActivity.this.getIntent().getDoubleExtra("lat", 0.0);
            }
        }
        this.lat = e_2.a((a.e.a.a_2) new LatInitializer());
        final class LngInitializer extends k implements a.e.a.a_2 {
            LngInitializer() {
                super(0);
            }

            @Override
            public Object a() {
                return readLng();
            }

            public final double readLng() {
                return PrinterLocationActivity.this.getIntent().getDoubleExtra("lng", 0.0);
            }
        }
        this.lng = e_2.a((a.e.a.a_2) new LngInitializer());
    }

    private final String getPrinterName2() {
        d_2 lazy = this.printerName;
        g gVar = delegates[0];
        return (String) lazy.a();
    }

    private final double getLat2() {
        d_2 lazy = this.lat;
        g gVar = delegates[1];
        return ((Number) lazy.a()).doubleValue();
    }

    private final double getLng2() {
        d_2 lazy = this.lng;
        g gVar = delegates[2];
        return ((Number) lazy.a()).doubleValue();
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
        j.a((Object) mapView, "map_view");
        BaiduMap map = mapView.getMap();

        View view = this.getLayoutInflater().inflate(R.layout.layout_map_printer_location, null);
        j.a((Object) view, "view");
        TextView title = (TextView) view.findViewById(R.id.map_printer_location_title);
        j.a((Object) title, "view.map_printer_location_title");
        title.setText((CharSequence) getPrinterName2());
        LatLng point = new LatLng(getLat2(), getLng2());

        MarkerOptions options = new MarkerOptions();
        options.title(getPrinterName2());
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.position(point);
        map.addOverlay((OverlayOptions) options);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(19.0F);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        map.animateMapStatus(mapStatusUpdate);
    }
}
