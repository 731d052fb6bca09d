package cn.dratevan.module.home.order.reorder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.OrderDetail;
import cn.dratevan.model2.PrintList;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OrderCartItemsFunc<T, R> implements Function<Result<OrderDetail>, Observable<List<PrintList.CartItem>>> {
    public static final OrderCartItemsFunc INSTANCE = new OrderCartItemsFunc();

    @Override
    public final Observable<List<PrintList.CartItem>> apply(Result<OrderDetail> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (it.isSuccess()) {
            OrderDetail detail = it.getResult();
            if (detail == null) {
                Intrinsics.throwNpe();
            }
            List cartItems = (List) new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) detail.getDetails(), 10));
            Iterator detailIterator = ((Iterable) detail.getDetails()).iterator();
            while (detailIterator.hasNext()) {
                OrderDetail.Detail item = (OrderDetail.Detail) detailIterator.next();
                cartItems.add(new PrintList.CartItem(0, "", item.getGoodsId(), item.getGoodsName(), item.getIsHorizontal(), item.getIsDouble(), item.getIsColour(), item.getPages(), item.getPageFrom(), item.getPageTo(), item.getPrintPages(), item.getPrintCopies(), item.getPaperQty(), item.getPrice(), "", "", -1, "", item.getFileUrl(), item.getFileExt(), item.getThumbnailUrl()));
            }
            return Observable.just((List<PrintList.CartItem>) cartItems);
        }
        return Observable.empty();
    }
}
