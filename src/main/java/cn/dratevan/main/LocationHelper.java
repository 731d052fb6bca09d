package cn.dratevan.main;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.e;
import android.arch.lifecycle.g;
import android.arch.lifecycle.p;
import android.text.TextUtils;

import cn.dratevan.app.Prefs;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.a.a.o;

public final class LocationHelper implements g {
    private final android.support.v4.app.j activity;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationClient locationClient;

    public final LocationClient getLocationClient() {
        return locationClient;
    }

    public final void addListener(BDAbstractLocationListener listener) {
        a.e.b.j.b(listener, "listener");

        listeners.add(listener);
        locationClient.registerLocationListener(listener);
    }

    @p(a = e.a_2.ON_CREATE)
    private void start() {
    }

    @p(a = e.a_2.ON_DESTROY)
    private void stop() {
        // 遍历副本，removeListener 会修改原列表
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            removeListener(listener);
        }

        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    public final void startLocation(final LocationClientOption locOption) {
        a.e.b.j.b(locOption, "locOption");

        /**
         * 动态请求权限
         */
        new com.tbruyelle.a.b_2((Activity) activity).b(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).b(
                LocationPermissionChecker.INSTANCE).a(
                new io.reactivex.d.e<Boolean>() {
                    @Override
                    public final void a(Boolean granted) {
                        locationClient.setLocOption(locOption);
                        if (locationClient.isStarted()) {
                            locationClient.stop();
                        }
                        locationClient.start();

                        for (BDAbstractLocationListener listener : listeners) {
                            BDLocation location = Prefs.INSTANCE.getLastKnowLocation();
                            if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                                listener.onReceiveLocation(location);
                            }
                        }
                    }
                },

                new io.reactivex.d.e<Throwable>() {

                    @Override
                    public final void a(Throwable it) {
                        for (BDAbstractLocationListener listener : listeners) {
                            listener.onReceiveLocation(new BDLocation());
                            timber.log.a_2.a(it);
                        }

                        /**
                         * 封装toast
                         */
                        o.a(activity, it.getMessage() + "");
                    }
                });
    }

    public final void requestSingleLocation() {
        LocationClientOption option = createDefaultOption();
        option.scanSpan = 0;
        startLocation(option);
    }

    public final void removeListener(BDAbstractLocationListener listener) {
        a.e.b.j.b(listener, "listener");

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

    public final android.support.v4.app.j getActivity() {
        return activity;
    }

    public LocationHelper(android.support.v4.app.j context) {
        a.e.b.j.b(context, "context");

        activity = context;
        locationClient = new LocationClient(activity.getApplicationContext());
        activity.getLifecycle().a(this);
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
