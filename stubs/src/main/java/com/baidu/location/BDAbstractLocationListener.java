// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (the SDK is not served).
package com.baidu.location;

/** Receives the fixes of a LocationClient. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
