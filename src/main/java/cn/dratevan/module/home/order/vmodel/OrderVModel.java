/*
 * Keeps a flat, filtered list of orders for a list screen. updateFilter stores the print type and
 * order status and then fires filterTrigger. The loader attached through switchMap reads those
 * stored values, requests the matching orders from the repository, and unwraps the result into a
 * plain list exposed through getListData. No request is made before the first updateFilter call,
 * because the trigger starts with no value.
 */
package cn.dratevan.module.home.order.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.OrderItem;
import cn.dratevan.module.home.common.OrderStatus;
import cn.dratevan.module.home.common.PrintType;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.calnolor.framework.core.observer.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OrderVModel extends ListVModel<OrderItem> {

    /**
     * Both filters default to ALL and are read only when the loader runs.
     */
    private PrintType orderType = PrintType.ALL;
    private OrderStatus orderStatus = OrderStatus.ALL;

    /**
     * The posted value is ignored: updateFilter always sends 0, and only the emission itself
     * starts a reload.
     */
    private final MutableLiveData<Integer> filterTrigger = new MutableLiveData<>();
    private final LiveData<Resource<List<OrderItem>>> orders;

    public OrderVModel(Application application) {
        super(application);
        // Reloads the order list each time the filter changes
        final class OrdersLoader extends Lambda<LiveData<Resource<List<OrderItem>>>> implements Function1<Integer, LiveData<Resource<List<OrderItem>>>> {
            OrdersLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<OrderItem>>> invoke(final Integer it) {

                // The filter fields are read now, at trigger time, not when the loader was
                // created.
                Observable observable = BbysRepository.INSTANCE
                        .getOrdersByStatus(OrderVModel.access$getOrderType(OrderVModel.this),
                                OrderVModel.access$getOrderStatus(OrderVModel.this))
                        .map((Function) OrdersUnwrapFunc.INSTANCE);

                return RxExtensionsKt.toResourceLiveData(observable);
            }
        }
        orders = LiveDataKt.switchMap((LiveData) this.filterTrigger, (Function1) new OrdersLoader());
    }

    /**
     * Static accessors give the local loader class access to the private filter fields.
     */
    public static final PrintType access$getOrderType(OrderVModel model) {
        return model.orderType;
    }

    public static final OrderStatus access$getOrderStatus(OrderVModel model) {
        return model.orderStatus;
    }

    @Override
    public void updateRange(int position, final int type, final OrderItem data) {

    }

    /**
     * The assignments must come before setValue so the reload sees the new filter. Calling it
     * again with the same values still triggers a fresh request.
     */
    public final void updateFilter(final PrintType orderType, final OrderStatus orderStatus) {
        this.orderType = orderType;
        this.orderStatus = orderStatus;
        this.filterTrigger.setValue(0);
    }

    @Override
    public LiveData<Resource<List<OrderItem>>> getListData() {
        return orders;
    }

    static final class OrdersUnwrapFunc<T, R> implements Function {
        public static final OrdersUnwrapFunc INSTANCE = new OrdersUnwrapFunc<>();

        @Override
        public Object apply(Object o) {
            return extractData((Result) o);
        }

        /**
         * A failure maps to an empty list. A success whose payload is null throws a
         * NullPointerException.
         */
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
}
