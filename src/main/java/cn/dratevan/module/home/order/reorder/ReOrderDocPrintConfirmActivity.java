package cn.dratevan.module.home.order.reorder;

import a.a.i;
import a.d_2;
import a.e.b.j;
import a.e.b.k;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;
import a.m;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;

import cn.dratevan.data.ApiRepository;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model2.ReOrderResult;
import cn.dratevan.model.PayOrder;
import cn.dratevan.module.home.docprint.DocPrintConfirmActivity;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.calnolor.view.statelayout.StateChangeSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.d.e;

import java.util.HashMap;
import java.util.List;

public final class ReOrderDocPrintConfirmActivity extends DocPrintConfirmActivity {
    static final g[] propertyDelegates = new g[]{(g) s.a(new q(s.a(ReOrderDocPrintConfirmActivity.class), "orderId", "getOrderId()Ljava/lang/String;")), (g) s.a(new q(s.a(ReOrderDocPrintConfirmActivity.class), "reOrderConfirmVModel", "getReOrderConfirmVModel()Lcn/dratevan/module/home/order/reorder/ReOrderPrintConfirmVModel;"))};
    private HashMap viewCache;
    private final d_2 orderId = e_2.a((a.e.a.a_2) new OrderIdReader());
    private final d_2 reOrderConfirmVModel = e_2.a((a.e.a.a_2) new VModelLoader());

    final class FeeListener extends k implements a.e.a.b_2 {
        FeeListener() {
            super(1);
        }

        @Override
        public Object a(Object o) {
            applyFee((Float) o);
            return m.a;
        }

        public final void applyFee(Float fee) {
            ReOrderDocPrintConfirmActivity.this.getPrintConfirmVModel().getFeeLiveData().b(fee);
        }
    }

    final class ReOrderOkCallback implements e<Result<ReOrderResult>> {
        final int $position;
        final PrintList.CartItem $param;

        ReOrderOkCallback(int i, PrintList.CartItem cartItem) {
            this.$position = i;
            this.$param = cartItem;
        }

        @Override
        public final void a(Result<ReOrderResult> result) {
            if (result.isSuccess()) {
                PrintList.CartItem cartItem = this.$param;
                Object result2 = result.getResult();
                if (result2 == null) {
                    j.a();
                }
                cartItem.setPaperQty(i.c(((ReOrderResult) result2).getFiles()).getPaperQty());
                cartItem = this.$param;
                result2 = result.getResult();
                if (result2 == null) {
                    j.a();
                }
                cartItem.setIsDouble(i.c(((ReOrderResult) result2).getFiles()).isDouble());
                BaseQuickAdapter adapter = ReOrderDocPrintConfirmActivity.this.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(this.$position);
                }
                ReOrderDocPrintConfirmActivity.this.updateTotal(ReOrderDocPrintConfirmActivity.this.calculateTotal());
            }
        }
    }

    final class OrderIdReader extends k implements a.e.a.a_2 {
        OrderIdReader() {
            super(0);
        }

        @Override
        public Object a() {
            return readOrderId();
        }

        public final String readOrderId() {
            return ReOrderDocPrintConfirmActivity.this.getIntent().getStringExtra(ExtraKeys.instance.getId());
        }
    }

    final class VModelLoader extends k implements a.e.a.a_2 {
        VModelLoader() {
            super(0);
        }

        @Override
        public Object a() {
            return createVModel();
        }

        public final ReOrderPrintConfirmVModel createVModel() {
            return ViewModelProviders.of((FragmentActivity) ReOrderDocPrintConfirmActivity.this).get(ReOrderPrintConfirmVModel.class);
        }
    }

    private final String getOrderId() {
        return (String) this.orderId.a();
    }

    private final ReOrderPrintConfirmVModel getReOrderConfirmVModel() {
        return (ReOrderPrintConfirmVModel) this.reOrderConfirmVModel.a();
    }

    @Override
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(id);
        if (findViewById == null) {
            findViewById = findViewById(id);
            this.viewCache.put(id, findViewById);
        }
        return findViewById;
    }

    @Override
    protected void onItemChanged(int position, PrintList.CartItem item) {
        j.b(item, "param");
        ApiRepository repository = ApiRepository.INSTANCE;
        String orderId = getOrderId();
        a.e.b.j.a(orderId, "orderId");
        RxExtensionsKt.bindDialog(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(repository.submitOrderPay(orderId, item), (LifecycleOwner) this),
                (Observer) Observers.Companion.createDialogObserver(Observers.Companion,
                (Context) this, null, false, null, 14, null)).d((e) new ReOrderOkCallback(position, item));
    }

    @Override
    protected void onListLoaded(List<PrintList.CartItem> items) {
        super.onListLoaded(items);
        updateTotal(calculateTotal());
    }

    @Override
    protected void showConfirmDialog(boolean showDialog, PayOrder payOrder) {
        j.b(payOrder, "payOrder");
        ReorderPrintFragment.Companion companion = ReorderPrintFragment.Companion;
        String orderId = getOrderId();
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
        List<PrintList.CartItem> data = adapter.getData();
        ReorderPrintFragment dialog = companion.newInstance(showDialog, orderId, payOrder, data);
        dialog.a(getSupportFragmentManager(), "confirm_dialog");
        if (!showDialog) {
            dialog.g();
        }
    }

    @Override
    public void b_() {
        super.b_();
        ReOrderPrintConfirmVModel reOrderConfirmVModel = getReOrderConfirmVModel();
        String orderId = getOrderId();
        a.e.b.j.a(orderId, "orderId");
        reOrderConfirmVModel.loadOrder(orderId);
    }

    @Override
    protected ListVModel<PrintList.CartItem> getListVModel() {
        ReOrderPrintConfirmVModel reOrderConfirmVModel = getReOrderConfirmVModel();
        a.e.b.j.a(reOrderConfirmVModel, "reOrderConfirmVModel");
        return reOrderConfirmVModel;
    }

    @Override
    protected void removeItem(PrintList.CartItem item) {
        j.b(item, "item");
        int indexOf = getAdapter().getData().indexOf(item);
        getAdapter().getData().remove(indexOf);
        getAdapter().notifyItemRemoved(indexOf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRefreshEnabled(false);
        getStateLayout().setListener((StateChangeSource.Listener) null);
        LiveDataKt.observe((LiveData) getReOrderConfirmVModel().getPriceLiveData(), (LifecycleOwner) this, (a.e.a.b_2) new FeeListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
