package cn.dratevan.main;

import io.reactivex.d.e;

final class LocationPermissionChecker<T> implements e<Boolean> {

    public static final LocationPermissionChecker INSTANCE = new LocationPermissionChecker();

    @Override
    public final void a(Boolean it) throws Throwable {
        if (!it) {
            throw new RuntimeException("定位失败,请授予定位权限");
        }
    }
}
