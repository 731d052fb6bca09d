/*
 * Shows the user's ID-photo orders in a list and lets them act on each order. On create, the list
 * is loaded by pushing an ID_PHOTO, ALL-status filter into a lazily created OrderVModel; the
 * framework base class then binds that model to a BaseQuickAdapter built here. Taps on the child
 * buttons of each row are routed to onItemChildClick2, which starts a save-to-gallery permission
 * request, a confirmed delete, or a re-order. A successful delete calls onStateRetry again, so the
 * same filter reload that fills the list at startup also refreshes it.
 */
package cn.dratevan.module.home.idphoto;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.common.DateFormats;
import cn.dratevan.main.ErrorIgnoringConsumer;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.OrderItem;
import cn.dratevan.module.home.common.OrderStatus;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.module.home.order.vmodel.OrderVModel;

import com.calnolor.framework.core.activity.BaseListActivity;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.view.ViewKt;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.ToastsKt;

public final class IdPhotoMineActivity extends BaseListActivity<OrderItem> {
    /**
     * Holds the ViewModel until getOrderVModel first reads it. That read happens in onCreate
     * through onStateRetry, after the activity is attached, which ViewModelProviders needs.
     */
    private final Lazy orderVModelLazy;
    /**
     * Maps view ids to views for findCachedViewById. It stays null until the first lookup.
     */
    private HashMap viewCache;

    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IdPhotoMineActivity.class), "orderVModel", "getOrderVModel()Lcn/dratevan/module/home/order/vmodel/OrderVModel;"))};

    public IdPhotoMineActivity() {
        final class OrderVModelInitializer extends Lambda implements Function0 {
            OrderVModelInitializer() {
                super(0);
            }

            @Override
            public final OrderVModel invoke() {
                // Scoping the ViewModel to this activity keeps the same OrderVModel instance
                // across configuration changes.
                return ViewModelProviders.of(IdPhotoMineActivity.this).get(OrderVModel.class);
            }
        }

        this.orderVModelLazy = LazyKt.lazy((Function0) (new OrderVModelInitializer()));
    }

    private final OrderVModel getOrderVModel() {
        Lazy lazy = this.orderVModelLazy;
        KProperty property = propertyDelegates[0];
        return (OrderVModel) lazy.getValue();
    }

    /**
     * Asks for storage-write permission at runtime. The grant result, together with the tapped
     * order, is handed to DownloadPhotoConsumer.
     */
    private final void requestSavePermission(OrderItem item) {
        (new RxPermissions(this)).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe((Consumer) (new DownloadPhotoConsumer(this, item)));
    }

    /**
     * Shows an AppCompat-styled confirmation dialog. Only the positive button goes on to delete
     * orderId; the negative button runs CancelDialogAction and sends no request.
     */
    private final void confirmDelete(final String orderId) {
        final class DeleteConfirmDialog extends Lambda implements Function1 {
            DeleteConfirmDialog() {
                super(1);
            }

            @Override
            public Object invoke(Object builder) {
                this.configure((org.jetbrains.anko.AlertBuilder) builder);
                return Unit.INSTANCE;
            }

            public final void configure(org.jetbrains.anko.AlertBuilder<? extends AlertDialog> alert) {
                alert.setTitle((CharSequence) "提示");
                alert.setMessage((CharSequence) "是否删除该订单?");
                final class ConfirmDeleteAction extends Lambda implements Function1 {
                    ConfirmDeleteAction() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object dialog) {
                        this.invoke((DialogInterface) dialog);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(DialogInterface it) {
                        IdPhotoMineActivity.deleteOrderFor(IdPhotoMineActivity.this, orderId);
                    }
                }

                alert.positiveButton("确定", (Function1) (new ConfirmDeleteAction()));
                alert.negativeButton("取消", (Function1) CancelDialogAction.INSTANCE);
            }
        }

        org.jetbrains.anko.DialogsKt.alert(this, org.jetbrains.anko.appcompat.v7.SupportAlertBuilderKt.getAppcompat(), (Function1) (new DeleteConfirmDialog())).show();
    }

    /**
     * Gives the nested dialog lambda classes a way to reach the private deleteOrder.
     */
    public static final void deleteOrderFor(IdPhotoMineActivity activity, String orderId) {
        activity.deleteOrder(orderId);
    }

    private final void deleteOrder(String orderId) {
        // Binding to the activity lifecycle ends the delete subscription when the activity goes
        // away. Only a successful Result shows its message and reloads the list; a non-success
        // result does nothing here.
        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.deleteOrder(orderId), this),
                Observers.Factory.createDialogObserver$default(Observers.instance, this, null, false, null, 14, null))
                .subscribe((Consumer) (new Consumer<Result<String>>() {
                    @Override
                    public final void accept(Result<String> result) {
                        if (result.isSuccess()) {
                            ToastsKt.toast(IdPhotoMineActivity.this, (CharSequence) result.getMsg());
                            IdPhotoMineActivity.this.onStateRetry();
                        }

                    }
                }), (Consumer) ErrorIgnoringConsumer.INSTANCE);
    }

    @Override
    protected int getLayoutId() {
        return cn.dratevan.R.layout.activity_id_photo_mine;
    }

    /**
     * Fills the cache lazily on each id's first request. A null from findViewById is also stored,
     * but get returns null for it, so that id is looked up again on the next call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected ListVModel<OrderItem> getViewModel() {
        // The base list activity takes a ListVModel, so the OrderVModel is returned as that type.
        return (ListVModel) this.getOrderVModel();
    }

    @Override
    protected BaseQuickAdapter<OrderItem, ? extends BaseViewHolder> createAdapter() {
        return (BaseQuickAdapter) (new BaseQuickAdapter(cn.dratevan.R.layout.item_idphoto_mine) {
            @SuppressLint({"SetTextI18n"})
            protected void convertItem(BaseViewHolder helper, OrderItem item) {
                View itemView = helper.itemView;
                OrderItem.OrderDetail detail = CollectionsKt.firstOrNull(item.getDetails());
                String imagePath = detail != null ? detail.getFullThumbnailUrl() : null;
                ImageView image = (ImageView) itemView.findViewById(R.id.idphoto_mine_image);
                ViewKt.loadImageFromPath(image, imagePath);
                TextView title = (TextView) itemView.findViewById(R.id.idphoto_mine_title);
                title.setText(item.getNameDesc());
                TextView status = (TextView) itemView.findViewById(R.id.idphoto_mine_status);
                status.setText(item.getAuthStatusDesc());
                TextView statusView = (TextView) itemView.findViewById(R.id.idphoto_mine_status);
                // Hides the status label when the auth status text is empty, so rows without a
                // status leave no blank gap.
                ViewKt.setVisibleIf((View) statusView, ((CharSequence) item.getAuthStatusDesc()).length() > 0);
                TextView time = (TextView) itemView.findViewById(R.id.idphoto_mine_time);
                // The order time is shown after a fixed shooting-time label, formatted by
                // DateFormats.formatChineseDate.
                time.setText((CharSequence) ("拍摄时间 " + DateFormats.formatChineseDate(item.getOrderTime())));
            }

            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup group, int viewType) {
                // Registers the four row buttons when the holder is created, not on every bind.
                // Their taps then reach onItemChildClick2 with the row position.
                BaseViewHolder helper = super.onCreateDefViewHolder(group, viewType);
                helper.addOnClickListener(R.id.idphoto_mine_detail_action);
                helper.addOnClickListener(R.id.idphoto_mine_copy_to_gallery_action);
                helper.addOnClickListener(R.id.idphoto_mine_order_again_action);
                helper.addOnClickListener(R.id.idphoto_mine_delete_action);
                return helper;
            }

            @Override
            public void convert(BaseViewHolder holder, Object item) {
                this.convertItem(holder, (OrderItem) item);
            }
        });
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // A transparent divider sized by divider_12 puts empty spacing between rows without
        // drawing a line.
        return CollectionsKt.listOf(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(cn.dratevan.R.color.transparent).sizeResId(cn.dratevan.R.dimen.divider_12).build());
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        super.onContentReady(contentView, intent);
        ((TextView) this.findCachedViewById(cn.dratevan.R.id.idphoto_mine_wait_print_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityNavigator.INSTANCE.openOrderList(IdPhotoMineActivity.this, "待打印证件照", PrintType.ID_PHOTO, OrderStatus.FINISH_PAY);
            }
        });
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter<OrderItem, ? super BaseViewHolder> adapter, View view, int position) {
        super.onItemChildClick2(adapter, view, position);
        // A missing item at the tapped position throws a NullPointerException rather than acting
        // on a null order.
        Object entry = adapter.getItem(position);
        if (entry == null) {
            Intrinsics.throwNpe();
        }

        OrderItem item = (OrderItem) entry;
        switch (view.getId()) {
            case R.id.idphoto_mine_copy_to_gallery_action:
                // The gallery case has no break of its own and falls through to the detail/default
                // break. So only the permission request runs, and the detail button does nothing
                // here beyond the superclass handling.
                this.requestSavePermission(item);
            case R.id.idphoto_mine_detail_action:
            default:
                break;
            case R.id.idphoto_mine_delete_action:
                this.confirmDelete(item.getOrderId());
                break;
            case R.id.idphoto_mine_order_again_action:
                // Passes the fixed argument 1 with the order id to start the re-order confirmation
                // screen.
                ActivityNavigator.INSTANCE.openReOrderIdPhotoPrintConfirm(this, 1, item.getOrderId());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load-more is turned off, so the list holds only what one filter load returns.
        this.setLoadMoreEnabled(false);
        // Triggers the first load. No separate initial fetch exists; startup reuses the retry
        // path.
        this.onStateRetry();
    }

    @Override
    public void onStateRetry() {
        super.onStateRetry();
        // After the base retry handling, this resets the ViewModel filter to ID-photo orders of
        // every status. The delete success path uses the same call to reload.
        this.getOrderVModel().updateFilter(PrintType.ID_PHOTO, OrderStatus.ALL);
    }
}
