/*
 * Base for map-status listeners. It gives the change-start and in-progress callbacks empty bodies,
 * so subclasses only implement the change-finished callback.
 */
package cn.dratevan.module.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * 只关心地图状态变化结束的监听器
 */
abstract class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }
}
