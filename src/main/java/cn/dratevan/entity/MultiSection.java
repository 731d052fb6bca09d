/*
 * Makes a section row over an order item that also reports a view type. A multi-type sectioned
 * list can then pick a layout for each row from the order's type.
 */
package cn.dratevan.entity;

import cn.dratevan.model2.OrderItem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

import kotlin.jvm.internal.Intrinsics;

public final class MultiSection extends SectionEntity<OrderItem> implements MultiItemEntity {
    public MultiSection(OrderItem item) {
        super(item);
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public MultiSection(boolean isHeader, String header) {
        super(isHeader, header);
        Intrinsics.checkParameterIsNotNull(header, "header");
    }

    // Header rows carry no item and report -1.
    @Override
    public int getItemType() {
        // Item rows return the order's own type. The header value -1 therefore stays distinct only
        // while no order type is -1.
        if (t != null) {
            return t.getOrderType();
        } else {
            return -1;
        }
    }
}
