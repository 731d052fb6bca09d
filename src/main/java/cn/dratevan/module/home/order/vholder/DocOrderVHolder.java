/*
 * Document-type order row. After the shared binding in OrderVHolder, it writes the file name of
 * the order's first detail into the title view; an order with no details gets empty text, so a
 * reused row never keeps the previous order's title.
 */
package cn.dratevan.module.home.order.vholder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.model2.OrderItem;

public final class DocOrderVHolder extends OrderVHolder {

    public DocOrderVHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates the document content layout without attaching it to the parent; the null check
        // runs first, so a null parent fails before inflating.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_doc, parent, false);
    }

    @Override
    public void bindOrder(OrderItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The shared fields are bound first, and the document title is set after them.
        super.bindOrder(item);

        // 文档名
        OrderItem.OrderDetail detail = CollectionsKt.firstOrNull(item.getDetails());
        TextView docTitle = itemView.findViewById(R.id.order_doc_title);
        docTitle.setText(detail != null ? detail.getFileName() : "");
    }

}
