package cn.dratevan.module.home.order.reorder;

import a.a.i;
import a.d_2;
import a.e.a.a_2;
import a.e.a.b_2;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;
import a.m;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import cn.dratevan.module.home.invoice.InvoicePrintConfirmActivity;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model.PayOrder;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model2.ReOrderResult;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.d.e;

import java.util.HashMap;
import java.util.List;

public final class ReOrderInvoicePrintConfirmActivity extends InvoicePrintConfirmActivity {
    private final d_2 orderId$delegate = e_2.a(new a_2() {
            @Override
            public final Object a() {
                return ReOrderInvoicePrintConfirmActivity.this.getIntent().getStringExtra(ExtraKeys.Companion.getOrderIdKey());
            }
        });
    private final d_2 reOrderConfirmVModel$delegate = e_2.a(new a_2() {
            @Override
            public final Object a() {
                return ViewModelProviders.of(ReOrderInvoicePrintConfirmActivity.this).get(ReOrderPrintConfirmVModel.class);
            }
        });

    // Metadata of the two lazily initialized properties
    static final g[] propertyDelegates = {(g) s.a(new q(s.a(ReOrderInvoicePrintConfirmActivity.class), "orderId", "getOrderId()Ljava/lang/String;")),
            (g) s.a(new q(s.a(ReOrderInvoicePrintConfirmActivity.class), "reOrderConfirmVModel", "getReOrderConfirmVModel()Lcn/dratevan/module/home/order/reorder/ReOrderPrintConfirmVModel;"))};

    private HashMap viewCache;

    private final String getOrderId() {
        d_2 lazy = this.orderId$delegate;
        g property = propertyDelegates[0];
        return (String) lazy.a();
    }

    private final ReOrderPrintConfirmVModel getReOrderConfirmVModel() {
        d_2 lazy = this.reOrderConfirmVModel$delegate;
        g property = propertyDelegates[1];
        return (ReOrderPrintConfirmVModel) lazy.a();
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void refreshItem(final int position, final PrintList.CartItem cartItem) {
        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(BbysRepository.INSTANCE.submitOrderPay(getOrderId(), cartItem), (LifecycleOwner) this), Observers.Factory.createDialogObserver$default(Observers.FACTORY, this, null, false, null, 14, null)).d(new e<Result<ReOrderResult>>() {
            @Override
            public final void a(Result<ReOrderResult> result) {
                if (result.isSuccess()) {
                    cartItem.setPaperQty(i.c(result.getResult().getFiles()).getPaperQty());
                    cartItem.setPrice(i.c(result.getResult().getFiles()).getPrice());
                    BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    showTotalPrice(getTotalPrice());
                }
            }
        });
    }

    @Override
    protected void onDataLoaded(List<PrintList.CartItem> items) {
        super.onDataLoaded(items);
        showTotalPrice(getTotalPrice());
    }

    @Override
    protected void showPayDialog(boolean needConfirm, PayOrder payOrder) {
        ReorderPrintFragment.Companion companion = ReorderPrintFragment.Companion;
        String orderId = getOrderId();
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
        List<PrintList.CartItem> data = adapter.getData();
        ReorderPrintFragment newInstance = companion.newInstance(needConfirm, orderId, payOrder, data);
        newInstance.a(getSupportFragmentManager(), "confirm_dialog");
        if (!needConfirm) {
            newInstance.submit();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        getReOrderConfirmVModel().loadOrder(getOrderId());
    }

    @Override
    protected ListVModel<PrintList.CartItem> getListVModel() {
        ReOrderPrintConfirmVModel reOrderConfirmVModel = getReOrderConfirmVModel();
        return reOrderConfirmVModel;
    }

    @Override
    protected void removeItem(PrintList.CartItem cartItem) {
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
        int indexOf = adapter.getData().indexOf(cartItem);
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter1 = getAdapter();
        adapter1.getData().remove(indexOf);
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter2 = getAdapter();
        adapter2.notifyItemRemoved(indexOf);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRefreshEnabled(false);
        getStateLayout().setOnStateChangedListener((com.calnolor.view.statelayout.StateChangeSource.OnStateChangedListener) null);
        // Forward the order's price into the confirm view model
        LiveDataKt.observe(getReOrderConfirmVModel().getOrderPrice(), this, new b_2() {
            @Override
            public Object a(Object value) {
                getPrintConfirmVModel().getPrice().b((Float) value);
                return m.a;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
