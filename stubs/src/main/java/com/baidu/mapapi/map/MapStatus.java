// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (the SDK is not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the map looks: centre, zoom level (3-21), rotation and overlook. */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float rotate = Float.NaN;
        private float overlook = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        /** The status; what was not set keeps the map's current value when applied. */
        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook);
        }
    }

    /** This status with the unset parts taken from the current one, the zoom kept within 3-21. */
    MapStatus over(MapStatus current) {
        float z = Float.isNaN(zoom) ? current.zoom : Math.max(3f, Math.min(21f, zoom));
        return new MapStatus(target != null ? target : current.target, z,
                Float.isNaN(rotate) ? current.rotate : rotate, Float.isNaN(overlook) ? current.overlook : overlook);
    }
}
