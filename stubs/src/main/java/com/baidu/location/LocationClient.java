// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK locates the device; not served).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the machine's fix to its listeners on the main thread after start(): once when the option's scanSpan is
 * 0, else every scanSpan ms until stop(). The fix is what the start or a test set with setFix, by default a fixed
 * point in Beijing (Zhongguancun).
 */
public class LocationClient {
    private static BDLocation fix = defaultFix();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
            // The fix is reported as set, whatever option.coorType asks; the real client gives
            // coordinates in that type.
            BDLocation location = copy(fix);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The fix every client reports from now on. */
    public static void setFix(BDLocation location) {
        fix = location;
    }

    public static BDLocation defaultFix() {
        BDLocation location = new BDLocation();
        location.setLatitude(39.9845);
        location.setLongitude(116.3160);
        location.setRadius(30f);
        location.setCity("北京市");
        location.setAddrStr("北京市海淀区中关村大街");
        return location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static BDLocation copy(BDLocation from) {
        BDLocation location = new BDLocation();
        location.setLatitude(from.getLatitude());
        location.setLongitude(from.getLongitude());
        location.setRadius(from.getRadius());
        location.setCity(from.getCity());
        location.setAddrStr(from.getAddrStr());
        return location;
    }
}
