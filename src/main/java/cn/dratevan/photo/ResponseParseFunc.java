/*
 * Converts a loosely typed result into one holding AlipayPayInfo by serialising the payload to
 * JSON and reading it back with ApiResponse's Gson, using ResponseTypeToken for the target type. A
 * failed result gets a default AlipayPayInfo instead of being parsed. Status and message are
 * carried over either way.
 */
package cn.dratevan.photo;

import cn.dratevan.model2.AlipayPayInfo;
import cn.dratevan.util.ApiResponse;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

final class ResponseParseFunc<T, R> implements Function<Result<Object>, Result<AlipayPayInfo>> {
    public static final ResponseParseFunc instance = new ResponseParseFunc();

    ResponseParseFunc() {
    }

    @Override
    public final Result<AlipayPayInfo> apply(Result<Object> result) {
        AlipayPayInfo alipayPayInfo;
        if (result.isSuccess()) {
            ApiResponse jsonUtil = ApiResponse.INSTANCE;
            String json = ApiResponse.INSTANCE.toJson(result.getResult());
            // The JSON round trip turns a payload of any runtime shape whose fields match into the
            // typed class.
            alipayPayInfo = (AlipayPayInfo) jsonUtil.getGson().fromJson(json, new ResponseTypeToken().getType());
        } else {
            alipayPayInfo = new AlipayPayInfo(null, null, 3, null);
        }
        return new Result<>(result.getStatus(), alipayPayInfo, result.getMsg());
    }
}
