/*
 * Combines a user profile result and a balance summary result into one UserInfo and saves it in
 * Prefs. A failed profile is replaced by a default UserInfo. A successful summary then copies its
 * money and points onto that object, while a failed summary leaves those fields as they came. The
 * object saved is the same instance that is returned.
 */
package cn.dratevan.photo;

import cn.dratevan.app.Prefs;
import cn.dratevan.model2.UserInfo;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

final class UserInfoMergeFunc<T1, T2, R> implements BiFunction<Result<UserInfo>, Result<UserSummary>, UserInfo> {
    public static final UserInfoMergeFunc instance = new UserInfoMergeFunc();

    UserInfoMergeFunc() {
    }

    @Override
    public final UserInfo apply(Result<UserInfo> result, Result<UserSummary> result1) {
        UserInfo userInfo;
        if (result.isSuccess()) {
            userInfo = result.getResult();
            if (userInfo == null) {
                Intrinsics.throwNpe();
            }
        } else {
            // The fallback lets a successful summary still be applied and saved when the profile
            // request failed.
            userInfo = new UserInfo(null, null, null, null, null, null, 0, null, null, null, 0, null, 0, null, 0, null,
                    null, null, null, null, null, 0, 0, 8388607, null);
        }
        if (result1.isSuccess()) {
            UserSummary moneySummary = result1.getResult();
            if (moneySummary == null) {
                Intrinsics.throwNpe();
            }
            userInfo.setMoney(moneySummary.getUserMoney());
            UserSummary pointsSummary = result1.getResult();
            if (pointsSummary == null) {
                Intrinsics.throwNpe();
            }
            userInfo.setPoints(pointsSummary.getPoints());
        }
        // Saved on every call, including when both requests failed.
        Prefs.INSTANCE.setUserInfo(userInfo);
        return userInfo;
    }
}
