/*
 * A view model for a reorder confirmation screen. loadOrder pushes an order id into a trigger
 * LiveData, and switchMap turns each id into a repository request whose stream becomes the list
 * data. Each response first posts its order total to the price LiveData on the UI thread. A
 * successful response is then mapped into cart items, while a failed one yields no list. Callers
 * observe getListData and getPriceLiveData, then call loadOrder to start a load.
 */
package cn.dratevan.module.home.order.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.OrderDetail;
import cn.dratevan.model2.PrintList;

import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.anko.AsyncKt;
import org.jetbrains.annotations.NotNull;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.Iterator;

public final class ReOrderPrintConfirmVModel extends ListVModel<PrintList.CartItem> {
    /**
     * 加载订单内容
     */
    private final MutableLiveData<String> orderIdTrigger = new MutableLiveData<>();
    /**
     * 订单总额
     */
    private final MutableLiveData<Float> priceLiveData = new MutableLiveData<>();
    /**
     * 列表数据
     */
    private final LiveData<Resource<List<PrintList.CartItem>>> resultLiveData;

    public ReOrderPrintConfirmVModel(@NotNull final Application application) {
        super(application);
        // switchMap ties the list LiveData to the latest order id, so each new id is mapped to its
        // own request LiveData.
        resultLiveData = LiveDataKt.switchMap(orderIdTrigger, new Function1<String, LiveData<Resource<List<PrintList.CartItem>>>>() {
            @Override
            public LiveData<Resource<List<PrintList.CartItem>>> invoke(String it) {
                Observable<List<PrintList.CartItem>> orderSingle = BbysRepository.INSTANCE.getOrder(it)
                        .doOnNext(new Consumer<Result<OrderDetail>>() {

                            @Override
                            public void accept(final Result<OrderDetail> result) {
                                // LiveData.setValue is only allowed on the main thread, so the
                                // price update is posted there through the application context.
                                AsyncKt.runOnUiThread(application, new Function1<Context, Unit>() {
                                    @Override
                                    public Unit invoke(Context receiver) {
                                        MutableLiveData<Float> priceLive = getPriceLiveData();
                                        Float totalAmount = null;
                                        OrderDetail orderDetail = result.getResult();
                                        OrderDetail.Order order;
                                        // The total is read from any result that carries a detail
                                        // with an order, not only successful ones.
                                        if (orderDetail != null && (order = orderDetail.getOrder()) != null) {
                                            totalAmount = order.getTotalAmount();
                                        }
                                        // A missing detail, order or amount leaves the previous
                                        // price in place rather than clearing it.
                                        if (totalAmount == null) {
                                            return Unit.INSTANCE;
                                        }
                                        priceLive.setValue(totalAmount);
                                        return Unit.INSTANCE;
                                    }

                                });
                            }
                        })
                        .flatMap(OrderCartItemsFunc.INSTANCE);
                return RxExtensionsKt.toResourceLiveData(orderSingle);
            }
        });
    }

    /**
     * 加载订单内容
     */
    public final void loadOrder(@NotNull String orderId) {
        // Each id set here starts a fetch through the switchMap built in the constructor. setValue
        // requires this call to be made on the main thread.
        orderIdTrigger.setValue(orderId);
    }

    @Override
    public void updateRange(int reason, int action, PrintList.CartItem model) {
        // 不实现
    }


    @Override
    @NotNull
    public LiveData<Resource<List<PrintList.CartItem>>> getListData() {
        return resultLiveData;
    }

    @NotNull
    public final MutableLiveData<Float> getPriceLiveData() {
        return priceLiveData;
    }

    static final class OrderCartItemsFunc<T, R> implements Function<Result<OrderDetail>, Observable<List<PrintList.CartItem>>> {
        /**
         * The mapper is stateless, so one shared instance serves every flatMap.
         */
        public static final OrderCartItemsFunc INSTANCE = new OrderCartItemsFunc();

        @Override
        public final Observable<List<PrintList.CartItem>> apply(Result<OrderDetail> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if (it.isSuccess()) {
                OrderDetail detail = it.getResult();
                if (detail == null) {
                    // A successful result without a detail raises a NullPointerException inside
                    // the stream.
                    Intrinsics.throwNpe();
                }
                // The list is presized to the number of details, or to 10 if that count is
                // unknown.
                List cartItems = (List) new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) detail.getDetails(), 10));
                Iterator detailIterator = ((Iterable) detail.getDetails()).iterator();
                while (detailIterator.hasNext()) {
                    OrderDetail.Detail item = (OrderDetail.Detail) detailIterator.next();
                    // Each detail becomes one cart item, kept in the same order, so three details
                    // give a list of three. Goods, layout flags, page range, counts, price and
                    // file fields are copied. Fields the detail lacks are filled with 0, empty
                    // strings or -1.
                    cartItems.add(new PrintList.CartItem(0, "", item.getGoodsId(), item.getGoodsName(), item.getIsHorizontal(), item.getIsDouble(), item.getIsColour(), item.getPages(), item.getPageFrom(), item.getPageTo(), item.getPrintPages(), item.getPrintCopies(), item.getPaperQty(), item.getPrice(), "", "", -1, "", item.getFileUrl(), item.getFileExt(), item.getThumbnailUrl()));
                }
                return Observable.just((List<PrintList.CartItem>) cartItems);
            }
            // For a failed result the empty stream adds nothing to flatMap, so no list is emitted
            // for it.
            return Observable.empty();
        }
    }
}
