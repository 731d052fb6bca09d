// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (the SDK draws map tiles; not served).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: keeps its overlays, its status (centre, zoom) and the location layer, and tells its
 * listeners. A status change is applied on the main thread after the call, as the SDK's animation ends: the
 * status-change listener hears start, change and finish.
 */
public class BaiduMap {
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapStatusChangeListener statusChangeListener;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Removes every overlay. */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** The markers whose position lies inside the bounds. */
    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).position;
                if (p.latitude >= bounds.southwest.latitude && p.latitude <= bounds.northeast.latitude
                        && p.longitude >= bounds.southwest.longitude && p.longitude <= bounds.northeast.longitude) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    /** What a tap on the marker does: the marker-click listeners hear it, the last one added first. */
    public final boolean performMarkerClick(Marker marker) {
        for (int i = markerClickListeners.size() - 1; i >= 0; i--) {
            if (markerClickListeners.get(i).onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    /**
     * The target is applied in one posted step, and onMapStatusChange is heard once; the SDK
     * instead animates over time and calls it repeatedly while the map moves.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        final MapStatus target = update.bounds != null ? fit(update.bounds) : update.status.over(status);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(status);
                }
                status = target;
                if (listener != null) {
                    listener.onMapStatusChange(target);
                    listener.onMapStatusChangeFinish(target);
                }
            }
        });
    }

    /** The status that shows the bounds in the view: centred, at the largest zoom that holds them. */
    private MapStatus fit(LatLngBounds bounds) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        // at zoom z a 256-pixel tile spans 360 / 2^z degrees
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double zoom = 21;
        if (lngSpan > 0) {
            zoom = Math.min(zoom, log2(360.0 * width / (256 * lngSpan)));
        }
        if (latSpan > 0) {
            zoom = Math.min(zoom, log2(360.0 * height / (256 * latSpan)));
        }
        return new MapStatus.Builder().target(bounds.getCenter()).zoom((float) zoom).build().over(status);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public final MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    /**
     * Only stores the flag, and the two location setters above only store their values; nothing is
     * drawn, while the SDK shows or hides its location layer on the map.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public final void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }
}
