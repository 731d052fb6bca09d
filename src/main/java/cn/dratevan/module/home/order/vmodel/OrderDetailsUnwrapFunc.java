package cn.dratevan.module.home.order.vmodel;

import cn.dratevan.model2.OrderDetail;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class OrderDetailsUnwrapFunc<T, R> implements Function {
    public static final OrderDetailsUnwrapFunc INSTANCE = new OrderDetailsUnwrapFunc<>();

    @Override
    public Object apply(Object o) {
        return extractItems((Result) o);
    }

    public final List<OrderDetail.Detail> extractItems(Result<OrderDetail> it) {
        if (it.isSuccess()) {
            Object order = it.getResult();
            if (order == null) {
                Intrinsics.throwNpe();
            }
            return ((OrderDetail) order).getDetails();
        }
        return CollectionsKt.emptyList();
    }
}
