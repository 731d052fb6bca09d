/*
 * Wraps a Baidu LocationClient for one FragmentActivity and follows that activity's lifecycle. The
 * constructor adds an internal listener that saves each result to Prefs and stops the client after
 * it when scanSpan is 0. Callers add listeners and then call startLocation or
 * requestSingleLocation. Location permission is requested first; when it is granted, the client
 * restarts and each listener is sent the saved location. A denied permission or other error gives
 * each listener an empty BDLocation and shows a toast. On destroy, caller listeners are
 * unregistered and a running client is stopped.
 */
package cn.dratevan.main;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import cn.dratevan.app.Prefs;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public final class LocationHelper implements LifecycleObserver {
    private final android.support.v4.app.FragmentActivity activity;
    /**
     * Caller listeners, kept so stop can unregister them and startLocation can replay the saved
     * location to them. The constructor's internal listener is not in this list, so stop never
     * removes it.
     */
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationClient locationClient;

    public final LocationClient getLocationClient() {
        return locationClient;
    }

    public final void addListener(BDAbstractLocationListener listener) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(listener, "listener");

        listeners.add(listener);
        locationClient.registerLocationListener(listener);
    }

    /**
     * Nothing happens on create; location only starts when a caller asks for it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void start() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stop() {
        // 遍历副本，removeListener 会修改原列表
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            removeListener(listener);
        }

        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * doOnNext runs LocationPermissionChecker before subscribe. A denied permission therefore
     * becomes an error handled by the second consumer, and the first consumer runs only when
     * permission is granted.
     */
    public final void startLocation(final LocationClientOption locOption) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(locOption, "locOption");

        /**
         * 动态请求权限
         */
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity) activity).request(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).doOnNext(
                LocationPermissionChecker.INSTANCE).subscribe(
                new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean granted) {
                        locationClient.setLocOption(locOption);
                        // A running client is stopped and started again, so every call restarts
                        // location with the given option.
                        if (locationClient.isStarted()) {
                            locationClient.stop();
                        }
                        locationClient.start();

                        for (BDAbstractLocationListener listener : listeners) {
                            // The saved location is replayed so each listener gets an answer
                            // straight away. A saved location without an address string is
                            // skipped.
                            BDLocation location = Prefs.INSTANCE.getLastKnowLocation();
                            if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                                listener.onReceiveLocation(location);
                            }
                        }
                    }
                },

                new io.reactivex.functions.Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable it) {
                        for (BDAbstractLocationListener listener : listeners) {
                            // Every listener still receives one callback, an empty BDLocation. The
                            // error is logged once per listener.
                            listener.onReceiveLocation(new BDLocation());
                            timber.log.Timber.e(it);
                        }

                        /**
                         * 封装toast
                         */
                        ToastsKt.toast(activity, it.getMessage() + "");
                    }
                });
    }

    public final void requestSingleLocation() {
        LocationClientOption option = createDefaultOption();
        // scanSpan 0 also makes the constructor's listener stop the client after the first result.
        option.scanSpan = 0;
        startLocation(option);
    }

    public final void removeListener(BDAbstractLocationListener listener) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(listener, "listener");

        listeners.remove(listener);
        locationClient.unRegisterLocationListener(listener);
    }

    public final LocationClientOption createDefaultOption() {
        /**
         * 默认定位配置
         */
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.coorType = "bd09ll";//设置返回经纬度坐标类型
        option.scanSpan = 0;//定位请求间隔，0 表示只定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        /**
         * stop的时候不杀死定位进程
         */
        option.isIgnoreKillProcess = true;
        /**
         * 关闭GPS仿真
         */
        option.enableSimulateGps = false;
        option.timeOut = 10000;
        return option;
    }

    public final android.support.v4.app.FragmentActivity getActivity() {
        return activity;
    }

    public LocationHelper(android.support.v4.app.FragmentActivity context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");

        activity = context;
        // The client receives the application context, while the activity itself is kept for
        // permissions, lifecycle and toasts.
        locationClient = new LocationClient(activity.getApplicationContext());
        activity.getLifecycle().addObserver(this);
        // Saves every result in Prefs so startLocation can replay it. When the current option's
        // scanSpan is 0, the client stops after this first result.
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Prefs.INSTANCE.setLastKnowLocation(location);

                if (locationClient.getLocOption().scanSpan == 0) {
                    locationClient.stop();
                }
            }
        });
    }
}
