package cn.dratevan.module.home.order.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.api.NetworkApi;
import cn.dratevan.model2.OrderDetail;

import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.k_2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OrderDetailVModel extends ListVModel<OrderDetail.Detail> {

    private final n<String> orderIdTrigger = new n<>();
    private final n<OrderDetail> detail = new n<>();

    private final LiveData<Resource<List<OrderDetail.Detail>>> details;

    public OrderDetailVModel(Application application) {
        super(application);
        // Loads the order for each new id, publishing the whole order and its detail list
        final class DetailLoader extends Lambda implements Function1<String, LiveData<Resource<List<OrderDetail.Detail>>>> {
            DetailLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<OrderDetail.Detail>>> invoke(String orderId) {
                NetworkApi api = NetworkApi.INSTANCE;
                k_2 observable = RxExtensionsKt.withCallback$default(api.get_order(orderId), null, 1, null)
                        .b((Consumer) new Consumer<Result<OrderDetail>>() {
                            @Override
                            public final void accept(Result<OrderDetail> orderDetailResult) {
                                if (orderDetailResult.isSuccess()) {
                                    n detailData = OrderDetailVModel.this.getDetail();
                                    Object order = orderDetailResult.getResult();
                                    if (order == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    detailData.b(order);
                                }
                            }
                        }).d((Function) OrderDetailVModel$DetailLoader$2.INSTANCE);

                return RxExtensionsKt.toResourceLiveData(observable);
            }
        }
        details = LiveDataKt.switchMap((LiveData) orderIdTrigger, (Function1) new DetailLoader());
    }

    @Override
    public void updateItem(int position, final int type, OrderDetail.Detail data) {

    }

    public final void loadOrder(String orderId) {
        orderIdTrigger.b(orderId);
    }

    public final n<OrderDetail> getDetail() {
        return this.detail;
    }

    @Override
    public LiveData<Resource<List<OrderDetail.Detail>>> getListData() {
        return details;
    }
}
