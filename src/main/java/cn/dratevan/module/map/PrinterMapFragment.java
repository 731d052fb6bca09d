/*
 * Shows printers on a Baidu map at three levels of detail: level-3 groups, level-4 groups and
 * single printers. Each location fix from LocationHelper runs loadPrinterGroups, which fetches
 * group counts for the fix's city, stores the result's tree code in currentCity, preloads printers
 * for that code, and then draws the level-3 groups zoomed to fit. After that, the map's status
 * listener swaps the markers by zoom level, and tapping a group marker zooms toward it and, after
 * a short delay, shows the level below it. The autoZoom flag lets the listener ignore one zoom
 * change started by the code rather than by the user.
 */
package cn.dratevan.module.map;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.Printer;
import cn.dratevan.model.result.PrinterCountResult;
import cn.dratevan.model.result.PrinterCountResult.PrinterCount;
import cn.dratevan.main.LocationHelper;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.list.StateFragment;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.anko.ToastsKt;

public class PrinterMapFragment extends StateFragment {

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Map from view id to the view found under the fragment root; filled by findCachedView and
     * emptied in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * When true, each location result also animates the map onto the user at zoom 18; within this
     * class only the my-location button sets it, and only to true.
     */
    private boolean autoLocate;
    /**
     * While true, the next finished map status change is skipped and the flag is reset to false;
     * starting true means the first change, such as the overlook animation in initMap, is ignored.
     */
    private boolean autoZoom = true;

    /**
     * Printers cached for currentCity; an empty list makes refreshPrinters request them again.
     */
    private List<Printer> printers = CollectionsKt.emptyList();
    /**
     * Flattened group list from the last location fix, holding every level; display code filters
     * it by level 3 or 4.
     */
    private List<PrinterCount> printerGroups = CollectionsKt.emptyList();


    /**
     * Holds the tree code taken from the group result rather than a city name; stays empty until
     * the first group result arrives.
     */
    private String currentCity = "";

    /**
     * Fetches group counts for the fix's city, passes them through ExpandPrinterGroups and
     * HasLocationFilter, and collects them into one list for onLoaded; the subscription is bound
     * to this fragment's lifecycle.
     */
    private final void loadPrinterGroups(BDLocation location, final Function1<? super List<PrinterCount>, Unit> onLoaded) {
        BbysRepository api = BbysRepository.INSTANCE;
        String city = location.getCity();
        Single single = api.getGroupPrinterCountByCity(city).doOnNext(new Consumer<PrinterCountResult>() {
            @Override
            public void accept(PrinterCountResult it) {
                // Each emitted result overwrites currentCity and fires a separate printer request
                // for that code, without waiting for the group list to finish.
                currentCity = it.getTreeCode();
                loadPrinters(currentCity, new Function1<List<Printer>, Unit>() {
                    @Override
                    public Unit invoke(List<Printer> it) {
                        setPrinters(it);
                        return Unit.INSTANCE;
                    }
                });
            }
        }).flatMap((Function) ExpandPrinterGroups.INSTANCE).filter((Predicate) HasLocationFilter.INSTANCE).toList();
        RxExtensionsKt.withCallback$default(RxlifecycleKt.bindToLifecycle(single, (LifecycleOwner) this), null, 1, null)
                .subscribe((Consumer) new PrinterGroupsConsumer<>(onLoaded));
    }

    private final void updateLocation(BDLocation location, boolean animate) {


        // Feeds the fix into the location layer enabled in initMap; the direction is fixed at 0
        // and the accuracy circle uses the fix radius.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locData);


        if (animate) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 18 falls in the band above 16, where the status listener shows single printers.
            builder.target(point).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    /**
     * Requests printers matching the code with an empty keyword and the literal argument 1, runs
     * each through ParsePrinters and PrinterLocationFilter, and passes the list to onLoaded;
     * unlike loadPrinterGroups, it is not bound to the lifecycle.
     */
    private final void loadPrinters(String city, Function1<? super List<Printer>, Unit> onLoaded) {
        Single single = BbysRepository.INSTANCE
                .getPrintersByKeyword(city, "", 1)
                .flatMap((Function) ParsePrinters.INSTANCE)
                .filter((Predicate) PrinterLocationFilter.INSTANCE)
                .toList();
        RxExtensionsKt.withCallback$default(single, null, 1, null)
                .subscribe((Consumer) new PrintersConsumer<>(onLoaded));
    }

    /**
     * 展示打印机群组
     */
    private final void showPrinterGroups(List<PrinterCount> groups, boolean zoom) {

        // clear removes every overlay, including printer markers, so only one level is on the map
        // at a time.
        baiduMap.clear();
        ArrayList<OverlayOptions> markerList = new ArrayList<OverlayOptions>();

        for (PrinterCount printerCount : groups) {
            LatLng point = new LatLng(printerCount.getLat(), printerCount.getLng());

            // Each marker gets its own inflated view turned into a bitmap icon, so its name and
            // count are baked into the image.
            View view = getLayoutInflater().inflate(R.layout.layout_map_printer_count, null);

            TextView titleView = (TextView) view.findViewById(R.id.map_printer_location_title);
            titleView.setText(printerCount.getName());
            TextView countView = (TextView) view.findViewById(R.id.map_printer_location_count);
            countView.setText(String.valueOf(printerCount.getCnt()));

            MarkerOptions markerOption = new MarkerOptions();
            // The group is stored in the marker's extra bundle under the item key;
            // markerClickListener reads it back to tell group taps from printer taps.
            markerOption.extraInfo(ContextUtilsKt.bundleOf(TuplesKt.to(ExtraKeys.instance.getItem(), printerCount)));
            markerOption.title(printerCount.getName());
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.position(point);
            markerList.add(markerOption);
        }

        baiduMap.addOverlays(markerList);

        if (zoom) {
            // collectionSizeOrDefault gives the group count here, used only as the initial
            // capacity.
            List<LatLng> locationList = new ArrayList<LatLng>(CollectionsKt.collectionSizeOrDefault(groups, 10));
            for (PrinterCount printerCount : groups) {
                locationList.add(new LatLng(printerCount.getLat(), printerCount.getLng()));
            }
            zoomToBounds(locationList);
        }

    }

    /**
     * 根据所有点集， 缩放地图显示范围
     */
    private final void zoomToBounds(List<LatLng> locationList) {

        // With no points there are no bounds to build, so the map is left unchanged; a flag set by
        // focusPrinterGroup then stays set until the next status change.
        if (locationList.isEmpty()) {
            return;
        }


        // 设置所有点显示在地图范围内
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : locationList) {
            builder.include(latLng);
        }

        //设置缩放中心点；缩放比例；
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

    }


    private final void refreshPrinters() {

        // A non-empty cache is drawn at once; otherwise the markers appear only when the request
        // for currentCity completes, and each call while the cache is empty starts another
        // request.
        if (printers.isEmpty()) {
            loadPrinters(currentCity, new Function1<List<Printer>, Unit>() {
                @Override
                public Unit invoke(List<Printer> it) {
                    setPrinters(it);
                    showPrinters(getPrinters());
                    return Unit.INSTANCE;
                }
            });
        } else {
            showPrinters(printers);
        }

    }


    private final void showPrinters(List<Printer> printers) {
        baiduMap.clear();

        ArrayList<OverlayOptions> markerList = new ArrayList<OverlayOptions>();


        for (Printer printer : printers) {
            // CooX is passed as latitude and CooY as longitude.
            LatLng point = new LatLng(printer.getCooX(), printer.getCooY());

            View view = getLayoutInflater().inflate(R.layout.layout_map_printer_location, null);

            TextView titleView = (TextView) view.findViewById(R.id.map_printer_location_title);
            titleView.setText(printer.getDeviceName());

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.extraInfo(ContextUtilsKt.bundleOf(TuplesKt.to(ExtraKeys.instance.getItem(), printer)));
            markerOption.title(printer.getDeviceName());
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.position(point);
            markerList.add(markerOption);
        }
        baiduMap.addOverlays(markerList);
    }


    /**
     * 展示分组，展开更低层级分组
     */
    public void focusPrinterGroup(final PrinterCount printerCount) {


        float newZoom = 0;

        // Level 3 jumps to zoom 16, inside the 14 to 16 band that shows level-4 groups; level 4
        // jumps to 18, in the printer band; other levels keep the current zoom and only recenter.
        switch (printerCount.getLevel()) {
            case 3:
                newZoom = 13 + 3;
                break;
            case 4:
                newZoom = 13 + 5;
                break;
            default:
                newZoom = baiduMap.getMapStatus().zoom;
                break;
        }

        baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(printerCount.getLat(), printerCount.getLng()),
                        newZoom
                )
        );

        // 延时复位，复位之后才处理用户的缩放事件
        Observable<Long> timer = Observable.timer(600L, TimeUnit.MILLISECONDS);
        // After 600 ms on the main thread, autoZoom is set so that the finish of the zoomToBounds
        // animation below is not treated as a user zoom.
        RxlifecycleKt.bindToLifecycle(timer, (LifecycleOwner) this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long it) {
                setAutoZoom(true);

                switch (printerCount.getLevel()) {
                    case 3: {
                        // Every level-4 group is drawn without zoom, but the bounds use only those
                        // under the tapped group: with tapped code "0101", a child "010103"
                        // matches because startsWith is case-sensitive prefix matching.
                        List<PrinterCount> list7 = new ArrayList<PrinterCount>();
                        for (PrinterCount t : printerGroups) {
                            if (t.getLevel() == printerCount.getLevel() + 1) {
                                list7.add(t);
                            }
                        }
                        showPrinterGroups(list7, false);
                        List<PrinterCount> matchedGroups = new ArrayList<PrinterCount>();
                        for (PrinterCount t : list7) {
                            if (StringsKt.startsWith(t.getTreeCode(), printerCount.getTreeCode(), false)) {
                                matchedGroups.add(t);
                            }
                        }
                        List<LatLng> list8 = new ArrayList<LatLng>(CollectionsKt.collectionSizeOrDefault(matchedGroups, 10));
                        for (PrinterCount t : matchedGroups) {
                            list8.add(new LatLng(t.getLat(), t.getLng()));
                        }
                        zoomToBounds(list8);
                        return;
                    }
                    case 4: {
                        // If the cache was empty, refreshPrinters only starts a load, so
                        // getPrinters below still returns the empty list and zoomToBounds returns
                        // without moving the map.
                        refreshPrinters();

                        List<Printer> matchedPrinters = new ArrayList<Printer>();
                        for (Printer t : getPrinters()) {
                            if (StringsKt.startsWith(t.getTreeCode(), printerCount.getTreeCode(), false)) {
                                matchedPrinters.add(t);
                            }
                        }
                        List<LatLng> list9 = new ArrayList<LatLng>(CollectionsKt.collectionSizeOrDefault(matchedPrinters, 10));
                        for (Printer t : matchedPrinters) {
                            list9.add(new LatLng(t.getCooX(), t.getCooY()));
                        }
                        zoomToBounds(list9);
                        return;
                    }
                    default:
                        return;
                }
            }
        });
    }

    /**
     * 选中
     */
    public void selectPrinter(Printer printer) {
    }


    public final List<Printer> getPrinters() {
        return printers;
    }

    public final void setPrinters(List<Printer> printers) {
        this.printers = printers;
    }

    public final boolean isAutoLocate() {
        return autoLocate;
    }

    public final void setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public final boolean isAutoZoom() {
        return autoZoom;
    }

    public final void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    /**
     * Built on first use, since requireActivity needs the fragment to be attached to an activity.
     */
    private final Lazy<LocationHelper> locationHelperLazy = LazyKt.lazy(new Function0<LocationHelper>() {
        @Override
        public LocationHelper invoke() {
            FragmentActivity activity = requireActivity();
            return new LocationHelper(activity);
        }

    });



    private final LocationHelper getLocationHelper() {
        return locationHelperLazy.getValue();
    }


    private final void initMap() {
        // Uses the view cache, so it must run after the content view exists, as it does from
        // initView.
        mapView = (MapView) findCachedView(R.id.map_view);
        baiduMap = mapView.getMap();
        //隐藏缩放控件
        mapView.showZoomControls(false);
        //普通定位模式
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, null));

        // 俯角置为0
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        //开启定位图层
        baiduMap.setMyLocationEnabled(true);


        // 点击事件
        baiduMap.setOnMarkerClickListener(markerClickListener);

        //地图缩放状态监听器
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener() {

            /**
             * 上次的缩放级别
             */
            private int lastZoom;


            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The cast drops the fraction, so zoom 15.7 is compared as 15; lastZoom starts at
                // 0.
                int currentZoom = (int) mapStatus.zoom;

                // 程序触发的缩放或级别未变时跳过
                boolean skip = !(!isAutoZoom() && lastZoom != currentZoom);

                // Stored before the skip check, so a skipped program zoom still becomes the base
                // for the next comparison.
                lastZoom = currentZoom;

                if (skip) {
                    setAutoZoom(false);
                    return;
                }


                // Below 14 shows level-3 groups, 14 to 16 shows level-4 groups, and 17 or more
                // shows single printers; no branch zooms, so redrawing never moves the map.
                if (currentZoom < 14) {
                    List<PrinterCount> cityGroups = new ArrayList<PrinterCount>();
                    for (PrinterCount it : printerGroups) {
                        if (it.getLevel() == 3) {
                            cityGroups.add(it);
                        }
                    }
                    showPrinterGroups(cityGroups, false);
                    return;
                }

                if (14 <= currentZoom && 16 >= currentZoom) {
                    List<PrinterCount> areaGroups = new ArrayList<PrinterCount>();
                    for (PrinterCount it : printerGroups) {
                        if (it.getLevel() == 4) {
                            areaGroups.add(it);
                        }
                    }
                    showPrinterGroups(areaGroups, false);
                    return;
                }

                if (currentZoom > 16) {
                    refreshPrinters();

                }


            }
        });


    }


    private final BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers without an extra bundle, or with an object of neither type, are ignored, yet
            // the method still returns true for every marker.
            Bundle mBundle = marker.getExtraInfo();
            if (mBundle != null) {
                Serializable serializable = mBundle.getSerializable(ExtraKeys.instance.getItem());
                if (serializable instanceof PrinterCount) {
                    PrinterCount printerCount = (PrinterCount) serializable;

                    focusPrinterGroup(printerCount);

                } else if (serializable instanceof Printer) {
                    Printer printer = (Printer) serializable;

                    selectPrinter(printer);

                }

            }

            return true;
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public View findCachedView(int id) {
        // Created lazily because this can be called before any field setup that depends on the
        // view.
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View view = viewCache.get(id);
        // A lookup that finds nothing caches null, and since get then returns null the search is
        // repeated on the next call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView or after onDestroyView there is no root, so null is returned
                // and nothing is cached.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        // initMap must run before the button wiring and before any location result, since every
        // drawing method uses baiduMap.
        initMap();


        ((ImageView) findCachedView(R.id.map_my_location_action))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context requireActivity = requireActivity();
                        ToastsKt.toast(requireActivity, "正在定位...");

                        setAutoLocate(true);
                        // Sets autoLocate first so that the coming result animates onto the user's
                        // position.
                        getLocationHelper().requestSingleLocation();
                    }
                });


    }

    /**
     * 重新请求定位
     */
    @Override
    public void reload() {
        super.reload();
        // Each fix reaches the listener added in onActivityCreated, which reloads groups and
        // redraws the map.
        getLocationHelper().requestSingleLocation();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The listener is added each time onActivityCreated runs; each non-null fix replaces
        // printerGroups, draws level-3 groups zoomed to fit, and then updates the location dot.
        getLocationHelper().addListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {

                if (location != null) {

                    loadPrinterGroups(location, new Function1<List<PrinterCount>, Unit>() {
                        @Override
                        public Unit invoke(List<PrinterCount> it) {
                            printerGroups = it;
                            List<PrinterCount> cityGroups = new ArrayList<PrinterCount>();
                            for (PrinterCount t : it) {
                                if (t.getLevel() == 3) {
                                    cityGroups.add(t);
                                }
                            }
                            showPrinterGroups(cityGroups, true);
                            updateLocation(location, isAutoLocate());
                            return Unit.INSTANCE;
                        }

                    });
                }
            }
        });

        // Requests the first fix once the listener is in place, so the result is not missed.
        reload();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same listener instance given to setOnMarkerClickListener, which is why it is
        // kept in a field.
        baiduMap.removeMarkerClickListener(markerClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume and pause forwarded to it; pause is forwarded before
        // the superclass call.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view, and the cache is cleared afterwards so a recreated
        // view is looked up again rather than served old views.
        mapView.onDestroy();
        super.onDestroyView();
        clearViewCache();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 可见时重新定位
        if (isVisibleToUser) {
            // Called by the pager and possibly before the view exists; each time the fragment
            // becomes visible a new fix and a full group reload follow.
            reload();
        }
    }


    /**
     * 类静态变量
     */
    public static final Companion Companion = new Companion();


    /**
     * Kotlin 调用方的工厂方法
     */
    public static PrinterMapFragment newInstance() {
        return Companion.newInstance();
    }


    /**
     * 类静态方法
     */
    public static final class Companion {
        private Companion() {
        }


        public final PrinterMapFragment newInstance() {
            // The fragment gets an empty argument bundle.
            PrinterMapFragment user = new PrinterMapFragment();
            Bundle bundle = new Bundle();
            user.setArguments(bundle);
            return user;
        }

    }

}
