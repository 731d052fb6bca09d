/*
 * Keeps a filtered history of orders for a list screen, grouped under month headers. Calling
 * updateFilter stores the print type and order status and then pushes a value into filterTrigger.
 * The loader hooked to that trigger reads the stored filter, fetches the matching orders from the
 * repository, and unwraps the result. It then groups the orders by month and exposes them as
 * resource LiveData through getListData. Nothing is fetched until updateFilter is first called,
 * because the trigger starts with no value.
 */
package cn.dratevan.module.home.order.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.entity.MultiSection;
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
import cn.dratevan.model2.OrderItem;
import com.calnolor.framework.core.observer.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import cn.dratevan.common.DateFormats;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HistoryOrderVModel extends ListVModel<MultiSection> {

    /**
     * Both filters start at ALL. The loader reads them only when it runs, so a change takes effect
     * only after the trigger fires.
     */
    private PrintType orderType = PrintType.ALL;
    private OrderStatus orderStatus = OrderStatus.ALL;

    /**
     * Only the emission matters: updateFilter always posts 0, and the loader ignores the value it
     * receives.
     */
    private final MutableLiveData<Integer> filterTrigger = new MutableLiveData<>();

    private final LiveData<Resource<List<MultiSection>>> orders;

    public HistoryOrderVModel(Application application) {
        super(application);
        // Reloads the order list, grouped by month, each time the filter changes
        final class OrdersLoader extends Lambda<LiveData<Resource<List<MultiSection>>>> implements Function1<Integer, LiveData<Resource<List<MultiSection>>>> {
            OrdersLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<MultiSection>>> invoke(Integer it) {
                // The request uses the filter fields as they are at the moment this runs. The
                // success result is unwrapped to a plain list, and the list is then flattened into
                // header and order rows.
                Observable observable = BbysRepository.INSTANCE
                        .getOrdersByStatus(HistoryOrderVModel.access$getOrderType(HistoryOrderVModel.this),
                                HistoryOrderVModel.access$getOrderStatus(HistoryOrderVModel.this))
                        .map((Function) HistoryOrdersUnwrapFunc.INSTANCE)
                        .map((Function) OrdersByMonthFunc.INSTANCE);
                return RxExtensionsKt.toResourceLiveData(observable);
            }
        }
        // The loader's LiveData becomes the source of the list each time filterTrigger emits.
        orders = LiveDataKt.switchMap((LiveData) filterTrigger, (Function1) new OrdersLoader());
    }

    /**
     * Static accessors let the local loader class read the private filter fields.
     */
    public static final PrintType access$getOrderType(HistoryOrderVModel model) {
        return model.orderType;
    }

    public static final OrderStatus access$getOrderStatus(HistoryOrderVModel model) {
        return model.orderStatus;
    }

    @Override
    public void updateRange(int position, int itemType, final MultiSection item) {

    }

    /**
     * The fields must be set before setValue, because the loader reads them when the trigger
     * fires. LiveData.setValue must be called on the main thread.
     */
    public final void updateFilter(final PrintType orderType, final OrderStatus orderStatus) {
        this.orderType = orderType;
        this.orderStatus = orderStatus;
        filterTrigger.setValue(0);
    }

    @Override
    public LiveData<Resource<List<MultiSection>>> getListData() {
        return orders;
    }

    static final class HistoryOrdersUnwrapFunc<T, R> implements Function {
        public static final HistoryOrdersUnwrapFunc INSTANCE = new HistoryOrdersUnwrapFunc<>();

        @Override
        public Object apply(Object o) {
            return extractData((Result) o);
        }

        /**
         * A failed result becomes an empty list, so the screen shows no rows instead of an error.
         * A success with a null payload throws a NullPointerException.
         */
        public final List<OrderItem> extractData(Result<List<OrderItem>> result) {
            if (result.isSuccess()) {
                Object data = result.getResult();
                if (data == null) {
                    Intrinsics.throwNpe();
                }
                return (List) data;
            }
            return CollectionsKt.emptyList();
        }
    }

    static final class OrdersByMonthFunc<T, R> implements Function {
        public static final OrdersByMonthFunc INSTANCE = new OrdersByMonthFunc<>();

        @Override
        public Object apply(Object o) {
            return groupOrders((List) o);
        }

        /**
         * 根据月份分组
         */
        public final List<MultiSection> groupOrders(List<OrderItem> orderItems) {
            // LinkedHashMap keeps months in the order they first appear in the input, so sections
            // follow the server's order and are not sorted. For orders o1 (month A), o2 (B) and o3
            // (A), the map is A:[o1,o3] and B:[o2].
            Map<String, List<OrderItem>> userItemListMap = new LinkedHashMap<>();
            for (OrderItem orderItem : orderItems) {
                String month = DateFormats.formatMonth(orderItem.getOrderTime());
                List<OrderItem> group = userItemListMap.get(month);
                if (group == null) {
                    group = new ArrayList<>();
                    userItemListMap.put(month, group);
                }
                group.add(orderItem);
            }
            // The sections are flattened into one list, each as a header row followed by its
            // orders. In the example above that gives [header A, o1, o3, header B, o2].
            List<MultiSection> cart = new ArrayList<>();
            for (Map.Entry<String, List<OrderItem>> entry : userItemListMap.entrySet()) {
                List<MultiSection> section = new ArrayList<>();
                // The true flag and month text mark this row as a section header. The order rows
                // below it use the single-argument constructor.
                section.add(new MultiSection(true, entry.getKey()));
                for (OrderItem items : entry.getValue()) {
                    section.add(new MultiSection(items));
                }
                CollectionsKt.addAll(cart, section);
            }
            return cart;
        }
    }
}
