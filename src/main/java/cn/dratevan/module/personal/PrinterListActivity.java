/*
 * Lists the user's printers; each row shows its device name and offers location and delete
 * actions. BaseListActivity works through the ListVModel returned by getViewModel, which is a
 * PrinterVModel built lazily from ViewModelProviders. onCreate disables load-more and calls
 * onStateRetry. Taps on a row's child views reach onItemChildClick2, which opens the printer's
 * location or asks to confirm a delete. A confirmed delete calls BbysRepository bound to this
 * activity's lifecycle, and only a successful result removes the row and toasts the result's
 * message.
 */
package cn.dratevan.module.personal;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.module.personal.vmodel.PrinterVModel;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.activity.BaseListActivity;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.ToastsKt;

public final class PrinterListActivity extends BaseListActivity<Printer> {
    /**
     * Kotlin property metadata for the delegated printerVModel property. getPrinterVModel reads
     * entry 0 alongside the Lazy delegate.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(PrinterListActivity.class), "printerVModel",
            "getPrinterVModel()Lcn/dratevan/module/personal/vmodel/PrinterVModel;"))};
    public static final Companion Companion = new Companion(null);
    private static final int REQUEST_CODE = 241;
    private HashMap viewCache;
    /**
     * Holds the PrinterVModel lazily. The initializer runs on the first getValue, not in the
     * constructor, because ViewModelProviders.of needs an activity already attached to its
     * Application, which is not yet true while the constructor runs.
     */
    private final Lazy printerVModelDelegate;

    public PrinterListActivity() {
        final class PrinterVModelInitializer extends Lambda implements Function0 {
            PrinterVModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return createViewModel();
            }

            public final PrinterVModel createViewModel() {
                // Scoped to this activity, ViewModelProviders returns the same PrinterVModel
                // across configuration changes.
                return ViewModelProviders.of((FragmentActivity) PrinterListActivity.this).get(PrinterVModel.class);
            }
        }
        printerVModelDelegate = LazyKt.lazy((Function0) new PrinterVModelInitializer());
    }

    /**
     * Static accessor that lets the nested result consumer in showDeleteDialog reach this
     * activity's adapter.
     */
    public static final BaseQuickAdapter getAdapter(PrinterListActivity activity) {
        return activity.getAdapter();
    }

    /**
     * 显示删除打印机的确认对话框
     */
    private final void showDeleteDialog(final int position, final Printer printer) {
        // Configures the appcompat alert. position and printer come from showDeleteDialog's final
        // parameters, so the confirm action acts on the row that was tapped when the dialog
        // opened.
        final class DeleteDialogBuilder extends Lambda implements Function1 {
            DeleteDialogBuilder() {
                super(1);
            }

            @Override
            public Object invoke(Object o1) {
                invoke((org.jetbrains.anko.AlertBuilder) o1);
                return Unit.INSTANCE;
            }

            public final void invoke(org.jetbrains.anko.AlertBuilder<? extends AlertDialog> alert) {
                Intrinsics.checkParameterIsNotNull(alert, "alert");
                alert.setTitleResource(R.string.tip);
                alert.setMessage((CharSequence) ("是否删除 " + printer.getDeviceName() + "？"));
                final class DeleteConfirmAction extends Lambda implements Function1 {
                    DeleteConfirmAction() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o1) {
                        invoke((DialogInterface) o1);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(DialogInterface it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Deletes by device id. The request is bound to this activity's lifecycle
                        // and observed through a dialog observer that Observers creates with its
                        // default options; the consumer below then handles the Result.
                        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(
                                BbysRepository.INSTANCE.deleteDefaultPrinter(printer.getDeviceId()),
                                (LifecycleOwner) PrinterListActivity.this),
                                (Observer) Observers.Factory.createDialogObserver$default(Observers.instance,
                                (Context) PrinterListActivity.this, null, false, null, 14, null))
                                .subscribe((Consumer) new Consumer<Result<Object>>() {
                            @Override
                            public final void accept(Result<Object> result) {
                                // Only a successful result changes the list. On failure this
                                // consumer does nothing more.
                                if (result.isSuccess()) {
                                    BaseQuickAdapter adapter = PrinterListActivity.getAdapter(PrinterListActivity.this);
                                    if (adapter != null) {
                                        // If getAdapter returns null, only the toast is shown.
                                        // Otherwise the row at the captured position is removed
                                        // from the adapter.
                                        adapter.remove(position);
                                    }
                                    ToastsKt.toast(PrinterListActivity.this, (CharSequence) result.getMsg());
                                }
                            }
                        });
                    }
                }
                alert.positiveButton("是", (Function1) new DeleteConfirmAction());
                alert.negativeButton("否", (Function1) PrinterListCancelListener.INSTANCE);
            }
        }
        org.jetbrains.anko.DialogsKt.alert(this, org.jetbrains.anko.appcompat.v7.SupportAlertBuilderKt.getAppcompat(), (Function1) new DeleteDialogBuilder()).show();
    }

    /**
     * Reads the lazy delegate, which creates the PrinterVModel on the first call; later calls
     * return that same instance.
     */
    private final PrinterVModel getPrinterVModel() {
        Lazy lazy = this.printerVModelDelegate;
        KProperty property = $$delegatedProperties[0];
        return (PrinterVModel) lazy.getValue();
    }

    /**
     * Looks in viewCache first and falls back to this activity's findViewById, storing the result.
     * A stored null is found as null again, so the next call searches afresh.
     */
    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Adds only a non-null check on contentView before the base setup.
     */
    @Override
    protected void onContentReady(View contentView, Intent intent) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.onContentReady(contentView, intent);
    }

    /**
     * Handles clicks on a row's child views, which are the ones registered in
     * onCreateDefViewHolder.
     */
    @Override
    public void onItemChildClick2(BaseQuickAdapter<Printer, ? super BaseViewHolder> adapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onItemChildClick2(adapter, view, position);
        // getItem can yield null. A null item throws NullPointerException here, before any action
        // is taken.
        Object item = adapter.getItem(position);
        if (item == null) {
            Intrinsics.throwNpe();
        }
        Printer printer = (Printer) item;
        switch (view.getId()) {
            case R.id.personal_printer_delete_action:
                Intrinsics.checkExpressionValueIsNotNull(printer, "item");
                showDeleteDialog(position, printer);
                return;
            case R.id.personal_printer_location_action:
                // Opens the printer's location using its name and its CooX and CooY coordinates.
                ActivityNavigator.INSTANCE.openPrinterLocation((Context) this, printer.getDeviceName(), printer.getCooX(), printer.getCooY());
                return;
            default:
                return;
        }
    }

    protected PrinterVModel getViewModel5() {
        return getPrinterVModel();
    }

    /**
     * Hands the lazily created PrinterVModel to the base list class as its ListVModel.
     */
    @Override
    public ListVModel getViewModel() {
        return (ListVModel) getViewModel5();
    }

    /**
     * Each row uses item_personal_device and shows only the printer's device name.
     */
    @Override
    protected BaseQuickAdapter<Printer, ? extends BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<Printer, BaseViewHolder>(R.layout.item_personal_device) {
            @Override
            protected void convert(BaseViewHolder helper, Printer item) {
                Intrinsics.checkParameterIsNotNull(helper, "helper");
                Intrinsics.checkParameterIsNotNull(item, "item");
                TextView textView = (TextView) helper.itemView.findViewById(R.id.personal_printer_title);
                Intrinsics.checkExpressionValueIsNotNull(textView, "personal_printer_title");
                textView.setText((CharSequence) item.getDeviceName());
            }

            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                // Click targets are registered once, when a holder is created, not on every bind.
                // Their clicks are delivered to onItemChildClick2.
                BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
                helper.addOnClickListener(R.id.personal_printer_location_action);
                helper.addOnClickListener(R.id.personal_printer_delete_action);
                Intrinsics.checkExpressionValueIsNotNull(helper, "helper");
                return helper;
            }
        };
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // An empty list means the rows are drawn with no item decorations.
        return CollectionsKt.emptyList();
    }

    /**
     * Load-more is turned off first, then onStateRetry is called once as the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadMoreEnabled(false);
        onStateRetry();
    }

    /**
     * Holds no members besides its constructors.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
