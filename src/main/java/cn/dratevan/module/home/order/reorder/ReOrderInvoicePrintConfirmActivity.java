/*
 * Drives the invoice-print confirm screen for re-ordering an order whose id arrives in the
 * launching intent. It keeps the parent's list, adapter and total handling but takes its items
 * from a shared re-order view model. Loading the order on refresh fills that model, and the
 * model's price is mirrored into the parent's fee. Editing an item sends it back to the
 * repository, and the reply's first file supplies the new paper quantity and price. The confirm
 * step shows a re-order dialog over the current items.
 */
package cn.dratevan.module.home.order.reorder;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Unit;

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

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public final class ReOrderInvoicePrintConfirmActivity extends InvoicePrintConfirmActivity {
    /**
     * Evaluated lazily, once; getStringExtra yields null if the launching intent has no id extra,
     * and that null is used unchanged by every request.
     */
    private final Lazy orderIdLazy = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return ReOrderInvoicePrintConfirmActivity.this.getIntent().getStringExtra(ExtraKeys.instance.getId());
            }
        });
    /**
     * Created through ViewModelProviders on first use, so it is bound to this activity and
     * survives configuration changes. onCreate touches it after the activity is attached.
     */
    private final Lazy reOrderConfirmVModelLazy = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return ViewModelProviders.of(ReOrderInvoicePrintConfirmActivity.this).get(ReOrderPrintConfirmVModel.class);
            }
        });

    // Metadata of the two lazily initialized properties
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReOrderInvoicePrintConfirmActivity.class), "orderId", "getOrderId()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReOrderInvoicePrintConfirmActivity.class), "reOrderConfirmVModel", "getReOrderConfirmVModel()Lcn/dratevan/module/home/order/reorder/ReOrderPrintConfirmVModel;"))};

    private HashMap viewCache;

    private final String getOrderId() {
        Lazy lazy = this.orderIdLazy;
        KProperty property = propertyDelegates[0];
        return (String) lazy.getValue();
    }

    private final ReOrderPrintConfirmVModel getReOrderConfirmVModel() {
        Lazy lazy = this.reOrderConfirmVModelLazy;
        KProperty property = propertyDelegates[1];
        return (ReOrderPrintConfirmVModel) lazy.getValue();
    }

    /**
     * A lookup hits findViewById only when the map has no non-null entry for the id. Null results
     * are cached but are treated as misses, so they are looked up again.
     */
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

    /**
     * Sends the changed item back under this order id. After a successful reply the item takes the
     * first file's paper quantity and price: with a reply giving price 2.5 for row 0, row 0 is
     * redrawn and the total recalculated. Failures leave everything unchanged.
     */
    @Override
    protected void onItemChanged(final int position, final PrintList.CartItem cartItem) {
        // The stream is bound to this activity's lifecycle, so the consumer is not called once the
        // matching lifecycle event has passed.
        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.submitOrderPay(getOrderId(), cartItem), (LifecycleOwner) this), Observers.Factory.createDialogObserver$default(Observers.Companion, this, null, false, null, 14, null)).subscribe(new Consumer<Result<ReOrderResult>>() {
            @Override
            public final void accept(Result<ReOrderResult> result) {
                if (result.isSuccess()) {
                    // first throws on an empty file list, and only the first file is read.
                    cartItem.setPaperQty(CollectionsKt.first(result.getResult().getFiles()).getPaperQty());
                    cartItem.setPrice(CollectionsKt.first(result.getResult().getFiles()).getPrice());
                    BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    updateTotal(calculateTotal());
                }
            }
        });
    }

    @Override
    protected void onListLoaded(List<PrintList.CartItem> items) {
        // The parent's list handling must run first so that calculateTotal sees the new items.
        super.onListLoaded(items);
        updateTotal(calculateTotal());
    }

    /**
     * Shows a re-order dialog, tagged confirm_dialog, in place of the parent's. It receives the
     * order id, the pay order and the adapter's backing list itself. If needConfirm is false,
     * submitAfterDelay is started on it right after show.
     */
    @Override
    protected void showConfirmDialog(boolean needConfirm, PayOrder payOrder) {
        ReorderPrintFragment.Companion companion = ReorderPrintFragment.Companion;
        String orderId = getOrderId();
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
        List<PrintList.CartItem> data = adapter.getData();
        ReorderPrintFragment newInstance = companion.newInstance(needConfirm, orderId, payOrder, data);
        newInstance.show(getSupportFragmentManager(), "confirm_dialog");
        if (!needConfirm) {
            newInstance.submitAfterDelay();
        }
    }

    @Override
    protected void onRefresh() {
        // After the parent's refresh, loads this order into the same view model that getListVModel
        // returns as the parent's list source.
        super.onRefresh();
        getReOrderConfirmVModel().loadOrder(getOrderId());
    }

    @Override
    protected ListVModel<PrintList.CartItem> getListVModel() {
        ReOrderPrintConfirmVModel reOrderConfirmVModel = getReOrderConfirmVModel();
        return reOrderConfirmVModel;
    }

    /**
     * Local removal only; nothing is sent to the server. The first matching index is reused for
     * notifyItemRemoved: with [X, Y, Z], removing Z uses index 2. The item has to be present in
     * the adapter data.
     */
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
        // These run after super.onCreate: refreshing is switched off and the state helper loses
        // its listener, taking precedence over the parent's setup.
        setRefreshEnabled(false);
        getStateHelper().setOnStateChangedListener((com.calnolor.view.statelayout.StateChangeSource.OnStateChangedListener) null);
        // Forward the order's price into the confirm view model
        LiveDataKt.observe(getReOrderConfirmVModel().getPriceLiveData(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                // The observed value is cast to Float; LiveData also delivers a value already
                // present when observation begins, so the fee matches at once.
                getPrintConfirmVModel().getFeeLiveData().setValue((Float) value);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Neither inflates a menu nor calls super; the true return keeps the menu displayable.
        return true;
    }
}
