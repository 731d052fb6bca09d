/*
 * A Boolean consumer that LocationHelper places in doOnNext. A false result throws, so a denied
 * location permission becomes a stream error.
 */
package cn.dratevan.main;

import io.reactivex.functions.Consumer;

final class LocationPermissionChecker<T> implements Consumer<Boolean> {

    public static final LocationPermissionChecker INSTANCE = new LocationPermissionChecker();

    @Override
    public final void accept(Boolean it) throws Exception {
        if (!it) {
            throw new RuntimeException("定位失败,请授予定位权限");
        }
    }
}
