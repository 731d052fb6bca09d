// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a location fix; the SDK is not served).
package com.baidu.location;

public class BDLocation {
    public BDLocation() {
    }
}
