package cn.dratevan.module.home.order.vmodel;

import cn.dratevan.model2.OrderDetail;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class OrderDetailVModel$DetailLoader$2<T, R> implements Function {
    public static final OrderDetailVModel$DetailLoader$2 INSTANCE = new OrderDetailVModel$DetailLoader$2<>();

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
