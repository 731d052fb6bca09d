// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (the SDK is not served).
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on the map. */
public abstract class Overlay {
    Bundle extraInfo;
    BaiduMap map;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
