package cn.dratevan.photo;

import cn.dratevan.model2.WxPayInfo;
import cn.dratevan.util.JsonUtil;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

final class UserParseFunc<T, R> implements Function<Result<Object>, Result<WxPayInfo>> {
    public static final UserParseFunc instance = new UserParseFunc();

    UserParseFunc() {
    }

    @Override
    public final Result<WxPayInfo> apply(Result<Object> result) {
        WxPayInfo wxPayInfo;
        if (result.isSuccess()) {
            JsonUtil jsonUtil = JsonUtil.INSTANCE;
            String json = JsonUtil.INSTANCE.toJson(result.getResult());
            wxPayInfo = (WxPayInfo) jsonUtil.getGson().fromJson(json, new UserTypeToken().getType());
        } else {
            wxPayInfo = new WxPayInfo(null, null, null, null, null, 0L, null, 127);
        }
        return new Result<>(result.getStatus(), wxPayInfo, result.getMsg());
    }
}
