/*
 * Converts a loosely typed result into one holding WXPayInfo by serialising the payload to JSON
 * and reading it back with ApiResponse's Gson through UserTypeToken. A failed result gets a
 * default WXPayInfo instead. Status and message are copied unchanged.
 */
package cn.dratevan.photo;

import cn.dratevan.model2.WXPayInfo;
import cn.dratevan.util.ApiResponse;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

final class UserParseFunc<T, R> implements Function<Result<Object>, Result<WXPayInfo>> {
    public static final UserParseFunc instance = new UserParseFunc();

    UserParseFunc() {
    }

    @Override
    public final Result<WXPayInfo> apply(Result<Object> result) {
        WXPayInfo wxPayInfo;
        if (result.isSuccess()) {
            ApiResponse jsonUtil = ApiResponse.INSTANCE;
            String json = ApiResponse.INSTANCE.toJson(result.getResult());
            // Same round trip as in ResponseParseFunc; only the type token differs.
            wxPayInfo = (WXPayInfo) jsonUtil.getGson().fromJson(json, new UserTypeToken().getType());
        } else {
            wxPayInfo = new WXPayInfo(null, null, null, null, null, 0L, null, 127, null);
        }
        return new Result<>(result.getStatus(), wxPayInfo, result.getMsg());
    }
}
