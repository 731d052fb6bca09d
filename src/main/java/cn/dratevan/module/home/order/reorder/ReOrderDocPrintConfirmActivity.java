/*
 * Reorder version of the document print confirm screen. It reads an order id from the launching
 * intent, loads that order through ReOrderPrintConfirmVModel, which also serves as the base
 * class's list model, and copies that model's price into the base fee LiveData. Editing an item
 * submits it with the order id to BbysRepository; on success, the first returned file's values are
 * copied into the item, its row is redrawn and the total is recomputed. Confirming opens a
 * ReorderPrintFragment with the current items and submits on its own when no dialog is wanted.
 */
package cn.dratevan.module.home.order.reorder;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;

import cn.dratevan.photo.BbysRepository;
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

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public final class ReOrderDocPrintConfirmActivity extends DocPrintConfirmActivity {
    /**
     * Kotlin metadata for the two delegated properties, in declaration order: orderId, then
     * reOrderConfirmVModel.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReOrderDocPrintConfirmActivity.class), "orderId", "getOrderId()Ljava/lang/String;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReOrderDocPrintConfirmActivity.class), "reOrderConfirmVModel", "getReOrderConfirmVModel()Lcn/dratevan/module/home/order/reorder/ReOrderPrintConfirmVModel;"))};
    /**
     * Maps a view id to its View; it is created on the first lookup.
     */
    private HashMap viewCache;
    /**
     * The order id is read from the intent on first access, and Lazy keeps that value afterwards.
     */
    private final Lazy orderId = LazyKt.lazy((kotlin.jvm.functions.Function0) new OrderIdReader());
    /**
     * The first access happens in onCreate after super.onCreate, once the activity can supply a
     * ViewModelProvider.
     */
    private final Lazy reOrderConfirmVModel = LazyKt.lazy((kotlin.jvm.functions.Function0) new VModelLoader());

    /**
     * Receives each price the reorder view model publishes and writes it to the base class's fee
     * LiveData, which keeps the two screens' fee in step.
     */
    final class FeeListener extends Lambda implements kotlin.jvm.functions.Function1 {
        FeeListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            applyFee((Float) o);
            return Unit.INSTANCE;
        }

        public final void applyFee(Float fee) {
            ReOrderDocPrintConfirmActivity.this.getPrintConfirmVModel().getFeeLiveData().setValue(fee);
        }
    }

    /**
     * Handles the repository result for one edited item, keeping its adapter position and the item
     * object so both can be updated later.
     */
    final class ReOrderOkCallback implements Consumer<Result<ReOrderResult>> {
        final int $position;
        final PrintList.CartItem $param;

        ReOrderOkCallback(int i, PrintList.CartItem cartItem) {
            this.$position = i;
            this.$param = cartItem;
        }

        @Override
        public final void accept(Result<ReOrderResult> result) {
            // A failed result leaves the item and total as they were.
            if (result.isSuccess()) {
                PrintList.CartItem cartItem = this.$param;
                Object result2 = result.getResult();
                // A success with a null payload throws NullPointerException.
                if (result2 == null) {
                    Intrinsics.throwNpe();
                }
                // Only the first returned file is used; an empty file list makes first throw
                // NoSuchElementException.
                cartItem.setPaperQty(CollectionsKt.first(((ReOrderResult) result2).getFiles()).getPaperQty());
                cartItem = this.$param;
                result2 = result.getResult();
                if (result2 == null) {
                    Intrinsics.throwNpe();
                }
                cartItem.setIsDouble(CollectionsKt.first(((ReOrderResult) result2).getFiles()).isDouble());
                // the edited item's new price too, so that the total below follows it
                cartItem.setPrice(CollectionsKt.first(((ReOrderResult) result2).getFiles()).getPrice());
                // With no adapter the row isn't redrawn, but the total is still recomputed.
                BaseQuickAdapter adapter = ReOrderDocPrintConfirmActivity.this.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(this.$position);
                }
                ReOrderDocPrintConfirmActivity.this.updateTotal(ReOrderDocPrintConfirmActivity.this.calculateTotal());
            }
        }
    }

    final class OrderIdReader extends Lambda implements kotlin.jvm.functions.Function0 {
        OrderIdReader() {
            super(0);
        }

        @Override
        public Object invoke() {
            return readOrderId();
        }

        /**
         * This returns null if the intent lacks the extra, and the non-null checks in onRefresh
         * and onItemChanged then throw.
         */
        public final String readOrderId() {
            return ReOrderDocPrintConfirmActivity.this.getIntent().getStringExtra(ExtraKeys.instance.getId());
        }
    }

    final class VModelLoader extends Lambda implements kotlin.jvm.functions.Function0 {
        VModelLoader() {
            super(0);
        }

        @Override
        public Object invoke() {
            return createVModel();
        }

        /**
         * Scoped to this activity, so the same instance survives configuration changes.
         */
        public final ReOrderPrintConfirmVModel createVModel() {
            return ViewModelProviders.of((FragmentActivity) ReOrderDocPrintConfirmActivity.this).get(ReOrderPrintConfirmVModel.class);
        }
    }

    private final String getOrderId() {
        return (String) this.orderId.getValue();
    }

    private final ReOrderPrintConfirmVModel getReOrderConfirmVModel() {
        return (ReOrderPrintConfirmVModel) this.reOrderConfirmVModel.getValue();
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(id);
        // A lookup that finds no view stores null, so the next call runs findViewById again.
        if (findViewById == null) {
            findViewById = findViewById(id);
            this.viewCache.put(id, findViewById);
        }
        return findViewById;
    }

    @Override
    protected void onItemChanged(int position, PrintList.CartItem item) {
        Intrinsics.checkParameterIsNotNull(item, "param");
        BbysRepository repository = BbysRepository.INSTANCE;
        String orderId = getOrderId();
        Intrinsics.checkExpressionValueIsNotNull(orderId, "orderId");
        // The request is bound to this activity's lifecycle, so it is dropped when the activity
        // ends, and it reports through a dialog observer built on this activity.
        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(repository.submitOrderPay(orderId, item), (LifecycleOwner) this),
                (Observer) Observers.Factory.createDialogObserver$default(Observers.Companion,
                (Context) this, null, false, null, 14, null)).subscribe((Consumer) new ReOrderOkCallback(position, item));
    }

    @Override
    protected void onListLoaded(List<PrintList.CartItem> items) {
        // Recomputes the total once the base class has taken in the loaded items.
        super.onListLoaded(items);
        updateTotal(calculateTotal());
    }

    @Override
    protected void showConfirmDialog(boolean showDialog, PayOrder payOrder) {
        Intrinsics.checkParameterIsNotNull(payOrder, "payOrder");
        ReorderPrintFragment.Companion companion = ReorderPrintFragment.Companion;
        String orderId = getOrderId();
        BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> adapter = getAdapter();
        List<PrintList.CartItem> data = adapter.getData();
        ReorderPrintFragment dialog = companion.newInstance(showDialog, orderId, payOrder, data);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
        // Without a dialog, the fragment is still shown but is told to submit after a delay.
        if (!showDialog) {
            dialog.submitAfterDelay();
        }
    }

    @Override
    protected void onRefresh() {
        // After the base refresh, the order is reloaded by id; a null id fails the check just
        // before.
        super.onRefresh();
        ReOrderPrintConfirmVModel reOrderConfirmVModel = getReOrderConfirmVModel();
        String orderId = getOrderId();
        Intrinsics.checkExpressionValueIsNotNull(orderId, "orderId");
        reOrderConfirmVModel.loadOrder(orderId);
    }

    @Override
    protected ListVModel<PrintList.CartItem> getListVModel() {
        // The reorder view model doubles as the list model, so the base class's list loading uses
        // the same instance.
        ReOrderPrintConfirmVModel reOrderConfirmVModel = getReOrderConfirmVModel();
        Intrinsics.checkExpressionValueIsNotNull(reOrderConfirmVModel, "reOrderConfirmVModel");
        return reOrderConfirmVModel;
    }

    @Override
    protected void removeItem(PrintList.CartItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Removes by position so the adapter can animate that row; an item not in the list gives
        // -1, and remove then throws IndexOutOfBoundsException.
        int indexOf = getAdapter().getData().indexOf(item);
        getAdapter().getData().remove(indexOf);
        getAdapter().notifyItemRemoved(indexOf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is turned off and the state layout's listener is cleared.
        setRefreshEnabled(false);
        getStateHelper().setOnStateChangedListener((StateChangeSource.OnStateChangedListener) null);
        // Each price the view model emits while this activity is active goes through FeeListener
        // into the fee LiveData.
        LiveDataKt.observe((LiveData) getReOrderConfirmVModel().getPriceLiveData(), (LifecycleOwner) this, (kotlin.jvm.functions.Function1) new FeeListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
