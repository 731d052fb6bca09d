/*
 * Binds an invoice order row that shows up to three detail file names in fixed title slots below
 * the shared order fields. Bind first hides all three slots, then fills and shows one per detail,
 * so a recycled row keeps no names from a previous order. The slot list is looked up once, on
 * first bind, and reused.
 */
package cn.dratevan.module.home.order.vholder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.model2.OrderItem;

import com.calnolor.framework.core.view.ViewKt;

import java.util.List;

public final class InvoiceOrderVHolder extends OrderVHolder {

    /**
     * Resolved on first use and cached, so the three findViewById calls happen once per holder;
     * list order maps detail indexes 0 to 2 onto slots 1 to 3.
     */
    private final Lazy titleViewsDelegate = LazyKt.lazy(new Function0<List<? extends TextView>>() {
        @Override
        public List<? extends TextView> invoke() {
            return readTitleViews();
        }

        private List<TextView> readTitleViews() {
            return CollectionsKt.listOf(
                    (TextView) itemView.findViewById(R.id.order_invoice1_title),
                    (TextView) itemView.findViewById(R.id.order_invoice2_title),
                    (TextView) itemView.findViewById(R.id.order_invoice3_title)
            );
        }

    });

    private List<TextView> getTitleViews() {
        return (List<TextView>) titleViewsDelegate.getValue();
    }

    public InvoiceOrderVHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * Runs inside the super constructor, before this class's fields, including the lazy delegate,
     * are initialized, so it uses only the parent.
     */
    @Override
    protected View createItemView(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_invoice, parent, false);
        if (view == null) {
            Intrinsics.throwNpe();
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindOrder(OrderItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        super.bindOrder(item);

        // 发票文件名
        for (TextView titleView : getTitleViews()) {
            Intrinsics.checkExpressionValueIsNotNull(titleView, "it");
            // Hiding every slot first means slots beyond the detail count stay gone.
            ViewKt.setGoneIf(titleView, true);
        }
        // Example: 5 details give min(5, 3) = 3, filling all slots and leaving names 4 and 5
        // unshown; 1 detail shows only the first slot; 0 details show none.
        for (int index : RangesKt.until(0, Math.min(item.getDetails().size(), getTitleViews().size()))) {
            getTitleViews().get(index).setText(item.getDetails().get(index).getFileName());
            ViewKt.setGoneIf(getTitleViews().get(index), false);
        }
    }

}
