// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (the SDK is not served).
package com.baidu.mapapi.map;

/** What an overlay is made from. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
