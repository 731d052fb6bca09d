/*
 * Loads one order by id and exposes it in two forms: the whole order in the detail LiveData, and
 * its detail lines as list resource LiveData. loadOrder pushes the id into orderIdTrigger. The
 * loader then requests that order from the repository and publishes the full order as a side
 * effect. It then maps the result down to the detail list that getListData returns. Observers of
 * detail and of getListData are therefore fed by the same request.
 */
package cn.dratevan.module.home.order.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.OrderDetail;

import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class OrderDetailVModel extends ListVModel<OrderDetail.Detail> {

    private final MutableLiveData<String> orderIdTrigger = new MutableLiveData<>();
    /**
     * Holds the last order that loaded successfully. A failed load leaves the previous value in
     * place.
     */
    private final MutableLiveData<OrderDetail> detail = new MutableLiveData<>();

    private final LiveData<Resource<List<OrderDetail.Detail>>> details;

    public OrderDetailVModel(Application application) {
        super(application);
        // Loads the order for each new id, publishing the whole order and its detail list
        final class DetailLoader extends Lambda<LiveData<Resource<List<OrderDetail.Detail>>>> implements Function1<String, LiveData<Resource<List<OrderDetail.Detail>>>> {
            DetailLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<OrderDetail.Detail>>> invoke(String orderId) {
                BbysRepository api = BbysRepository.INSTANCE;
                // doOnNext runs before the map, so the full order is published to detail before
                // the detail list reaches the list observers. Only successful results are
                // published.
                Observable observable = RxExtensionsKt.withCallback$default(api.getOrder(orderId), null, 1, null)
                        .doOnNext((Consumer) new Consumer<Result<OrderDetail>>() {
                            @Override
                            public final void accept(Result<OrderDetail> orderDetailResult) {
                                if (orderDetailResult.isSuccess()) {
                                    MutableLiveData detailData = OrderDetailVModel.this.getDetail();
                                    Object order = orderDetailResult.getResult();
                                    if (order == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    detailData.setValue(order);
                                }
                            }
                        }).map((Function) OrderDetailsUnwrapFunc.INSTANCE);

                return RxExtensionsKt.toResourceLiveData(observable);
            }
        }
        details = LiveDataKt.switchMap((LiveData) orderIdTrigger, (Function1) new DetailLoader());
    }

    @Override
    public void updateRange(int position, final int type, OrderDetail.Detail data) {

    }

    /**
     * Each call starts a load for the given id. No request is made until this is called, because
     * the trigger starts empty.
     */
    public final void loadOrder(String orderId) {
        orderIdTrigger.setValue(orderId);
    }

    public final MutableLiveData<OrderDetail> getDetail() {
        return this.detail;
    }

    @Override
    public LiveData<Resource<List<OrderDetail.Detail>>> getListData() {
        return details;
    }

    static final class OrderDetailsUnwrapFunc<T, R> implements Function {
        public static final OrderDetailsUnwrapFunc INSTANCE = new OrderDetailsUnwrapFunc<>();

        @Override
        public Object apply(Object o) {
            return extractItems((Result) o);
        }

        /**
         * A failed result gives an empty detail list. A success with a null order throws a
         * NullPointerException.
         */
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
}
