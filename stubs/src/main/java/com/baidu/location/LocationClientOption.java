// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not served).
package com.baidu.location;

/** How a LocationClient locates: scanSpan 0 asks for one fix, more asks for a fix every scanSpan ms. */
public class LocationClientOption {
    public String coorType = "gcj02";
    public int scanSpan;
    public boolean isIgnoreKillProcess = true;
    public boolean enableSimulateGps;
    public int timeOut = 12000;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    /**
     * Never read: fixes carry an address even unasked, unlike the real SDK.
     */
    private boolean needAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean needLocationDescribe;
    private boolean needPoiList;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
        needLocationDescribe = needDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
