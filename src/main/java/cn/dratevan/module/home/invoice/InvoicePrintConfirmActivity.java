/*
 * Drives the invoice print confirmation screen on top of BasePrintActivity. Its adapter binds cart
 * items through InvoicePrintVHolder, and each holder reports edits back to the activity through
 * onItemChanged. Preview and delete clicks on a row are routed to previewItem and deleteItem.
 * Starting the print opens the invoice print screen with a fixed request code. Only a successful
 * result carrying that same code triggers onStateRetry.
 */
package cn.dratevan.module.home.invoice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.model2.PrintList.CartItem;
import cn.dratevan.module.home.common.BasePrintActivity;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.module.home.invoice.vholder.InvoicePrintVHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class InvoicePrintConfirmActivity extends BasePrintActivity {

    /**
     * Created on first lookup and keyed by view id; an id whose lookup returned null is stored as
     * null, so get misses again and findViewById runs on every later call for it.
     */
    private HashMap _$_findViewCache;

    /**
     * Fixed at INVOICE and returned by getType, so the shared base logic treats every item here as
     * an invoice.
     */
    private final PrintType docType = PrintType.INVOICE;

    @Override
    public View findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onContentReady(View view, Intent intent) {
        Intrinsics.checkParameterIsNotNull(view, "contentView");
        super.onContentReady(view, intent);
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter<CartItem, ? super BaseViewHolder> adapter, View view, int i) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onItemChildClicked(adapter, view, i);
        // A missing item at position i throws a NullPointerException, so item is non-null in both
        // branches below.
        CartItem item = adapter.getItem(i);
        if (item == null) {
            Intrinsics.throwNpe();
        }

        int id = view.getId();
        // Only the delete and preview action ids are acted on; a click on any other child view
        // does nothing here beyond what the base class did in super.
        if (id != R.id.doc_print_delete_action) {
            if (id == R.id.doc_print_preview_action) {
                Intrinsics.checkExpressionValueIsNotNull(item, "item");
                previewItem(item);
            }
        } else {
            Intrinsics.checkExpressionValueIsNotNull(item, "item");
            deleteItem(item);
        }
    }

    @Override
    public PrintType getType() {
        return this.docType;
    }

    @Override
    protected BaseQuickAdapter<CartItem, ? extends BaseViewHolder> createAdapter() {
        // Every row inflates item_print_confirm_doc; convert passes each item to bind, which hands
        // it to InvoicePrintVHolder.bind.
        return new BaseQuickAdapter<CartItem, InvoicePrintVHolder>(R.layout.item_print_confirm_doc) {
            @SuppressLint("SetTextI18n")
            protected void bind(InvoicePrintVHolder invoicePrintVHolder, CartItem cartItem) {
                Intrinsics.checkParameterIsNotNull(invoicePrintVHolder, "helper");
                Intrinsics.checkParameterIsNotNull(cartItem, "item");
                invoicePrintVHolder.bind(cartItem);
            }

            @Override
            public void convert(InvoicePrintVHolder baseViewHolder, CartItem obj) {
                bind(baseViewHolder, obj);
            }

            protected InvoicePrintVHolder createItemHolder(ViewGroup viewGroup, int i) {
                // This must call super, because onCreateDefViewHolder is overridden to call
                // createItemHolder and a plain call would recurse without end.
                InvoicePrintVHolder holder = super.onCreateDefViewHolder(viewGroup, i);
                // Every holder gets this listener before it is returned, so a change made in any
                // row reaches onItemChanged with the int and the item the holder passes.
                holder.setChangeListener(new Function2<Integer, CartItem, Unit>() {
                    @Override
                    public Unit invoke(Integer integer, CartItem cartItem) {
                        onAction(integer.intValue(), cartItem);
                        return Unit.INSTANCE;
                    }

                    public final void onAction(int i, CartItem cartItem) {
                        Intrinsics.checkParameterIsNotNull(cartItem, "param");
                        onItemChanged(i, cartItem);
                    }
                });
                Intrinsics.checkExpressionValueIsNotNull(holder, "helper");
                return holder;
            }

            @Override
            public InvoicePrintVHolder onCreateDefViewHolder(ViewGroup viewGroup, int i) {
                return createItemHolder(viewGroup, i);
            }
        };
    }

    @Override
    protected void onStartPrint() {
        super.onStartPrint();
        // The code sent here is the one onActivityResult checks, so changing one side alone would
        // stop retries after printing.
        ActivityNavigator.INSTANCE.openInvoicePrint(this, Companion.getRequestCodeFrom(Companion));
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Returns unless the result carries this screen's request code and RESULT_OK (-1); a
        // cancelled or unrelated result only reaches super.
        if (i != Companion.getRequestCodeFrom(Companion) || i2 != -1) {
            return;
        }
        onStateRetry();
    }

    /**
     * Exposes the private static requestCode through getRequestCodeFrom, which reads it via the
     * instance passed in.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private int getRequestCodeValue() {
            return requestCode;
        }

        public static final int getRequestCodeFrom(Companion companion) {
            return companion.getRequestCodeValue();
        }
    }

    private static final int requestCode = 4081;

    /**
     * The single shared instance that every request code lookup above is made through.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
