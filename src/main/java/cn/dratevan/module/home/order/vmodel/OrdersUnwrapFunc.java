package cn.dratevan.module.home.order.vmodel;

import cn.dratevan.model2.OrderItem;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class OrdersUnwrapFunc<T, R> implements Function {
    public static final OrdersUnwrapFunc INSTANCE = new OrdersUnwrapFunc<>();

    @Override
    public Object apply(Object o) {
        return extractData((Result) o);
    }

    public final List<OrderItem> extractData(Result<List<OrderItem>> it) {
        if (it.isSuccess()) {
            Object data = it.getResult();
            if (data == null) {
                Intrinsics.throwNpe();
            }
            return (List) data;
        }
        return CollectionsKt.emptyList();
    }
}
