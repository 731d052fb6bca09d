/*
 * Converts one tree-request result into single printer groups. A successful result is
 * re-serialized to JSON and parsed so that its result field holds the group list, and each element
 * of that list is emitted. A failed result yields an empty stream.
 */
package cn.dratevan.module.map;

import cn.dratevan.model.result.PrinterCountResult;
import cn.dratevan.util.ApiResponse;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 将一次请求的结果解析为分组列表并逐个发射
 */
final class ParsePrinterGroups<T, R> implements Function {
    public static final ParsePrinterGroups INSTANCE = new ParsePrinterGroups<>();

    public final Observable<PrinterCountResult.PrinterCount> apply(Result<Object> it) {
        if (it.isSuccess()) {
            ApiResponse helper = ApiResponse.INSTANCE;
            String json = ApiResponse.INSTANCE.toJson(it);
            Object obj = ((PrinterCountResult) helper.getGson().fromJson(json, new PrinterGroupListType().getType())).getResult();
            if (obj == null) {
                // A successful response with no group list fails the stream with a
                // NullPointerException rather than emitting nothing.
                throw new NullPointerException();
            }
            return Observable.fromIterable((Iterable) obj);
        }
        return Observable.empty();
    }

    @Override
    public Object apply(Object o) {
        return apply((Result) o);
    }
}
