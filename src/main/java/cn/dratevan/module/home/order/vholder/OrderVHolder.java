/*
 * Base row holder for the order list: its constructor inserts a type-specific content view from
 * createItemView into the card's container and registers the card's action buttons as child click
 * targets. bindOrder fills the shared fields (printer name, time, amount, file count) and shows at
 * most one pickup button, chosen by the order's entrustment state. Subclasses call it first and
 * then fill their own content.
 */
package cn.dratevan.module.home.order.vholder;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.common.DateFormats;
import cn.dratevan.model2.OrderItem;

import com.calnolor.framework.core.view.ViewKt;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OrderVHolder extends BaseViewHolder {
    
    public OrderVHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");

        // createItemView is called here, inside the base constructor, so subclass fields are not
        // yet initialized when it runs.
        View container = itemView;
        // 填充子页面内容
        ((FrameLayout) container.findViewById(R.id.order_item_container))
                .addView(createItemView((FrameLayout) container.findViewById(R.id.order_item_container)));
        // 订单列表点击事件
        addOnClickListener(R.id.order_reorder_action);
        // Clicks on these ids reach the adapter's item child click listener, which tells them
        // apart by view id.
        addOnClickListener(R.id.order_pickup_action);
        addOnClickListener(R.id.order_print_action);
        addOnClickListener(R.id.order_delete_action);
        addOnClickListener(R.id.order_confirm_action);
        addOnClickListener(R.id.order_detail_action);
    }

    /**
     * Must return a view with no parent, since the constructor adds it straight into the
     * container.
     */
    protected abstract View createItemView(ViewGroup parent);

    @SuppressLint("SetTextI18n")
    public void bindOrder(OrderItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // 打印网点
        TextView printerNameLabel = itemView.findViewById(R.id.order_printer_name);
        Intrinsics.checkExpressionValueIsNotNull(printerNameLabel, "order_printer_name");
        printerNameLabel.setText(item.getPrinterName());
        // 订单时间
        TextView timeLabel = itemView.findViewById(R.id.order_time);
        Intrinsics.checkExpressionValueIsNotNull(timeLabel, "order_time");
        timeLabel.setText(DateFormats.formatMinute(item.getOrderTime()));
        // 订单金额
        TextView costLabel = itemView.findViewById(R.id.order_cost);
        Intrinsics.checkExpressionValueIsNotNull(costLabel, "order_cost");
        // The amount is printed with Java's default string conversion followed by the unit suffix;
        // no rounding or formatting is applied.
        costLabel.setText(item.getOrderAmount() + "元");
        // 订单文件数
        TextView fileCountLabel = itemView.findViewById(R.id.order_file_count);
        Intrinsics.checkExpressionValueIsNotNull(fileCountLabel, "order_file_count");
        // Counts every detail, so 3 details show 3 before the suffix.
        fileCountLabel.setText(item.getDetails().size() + "个文件待取");

        // 取货操作按钮
        Button otherPickupAction = itemView.findViewById(R.id.order_other_pickup_action);
        Intrinsics.checkExpressionValueIsNotNull(otherPickupAction, "order_other_pickup_action");
        // All three pickup buttons are hidden first so a recycled row shows at most the one chosen
        // below.
        ViewKt.setGoneIf(otherPickupAction, true);
        Button rejectPickupAction = itemView.findViewById(R.id.order_reject_pickup_action);
        Intrinsics.checkExpressionValueIsNotNull(rejectPickupAction, "order_reject_pickup_action");
        ViewKt.setGoneIf(rejectPickupAction, true);
        Button checkPickupAction = itemView.findViewById(R.id.order_check_pickup_action);
        Intrinsics.checkExpressionValueIsNotNull(checkPickupAction, "order_check_pickup_action");
        ViewKt.setGoneIf(checkPickupAction, true);

        // 按订单状态显示对应的取货按钮
        Button pickupAction;
        // States 0, 2 and 3 share the other-pickup button, 1 uses the check button and 9 the
        // reject button; for example state 9 shows only the reject button. Any other value returns
        // early and leaves all three hidden.
        switch (item.getIsEntrusted()) {
            case 0:
                pickupAction = itemView.findViewById(R.id.order_other_pickup_action);
                break;
            case 1:
                pickupAction = itemView.findViewById(R.id.order_check_pickup_action);
                break;
            case 2:
                pickupAction = itemView.findViewById(R.id.order_other_pickup_action);
                break;
            case 3:
                pickupAction = itemView.findViewById(R.id.order_other_pickup_action);
                break;
            case 9:
                pickupAction = itemView.findViewById(R.id.order_reject_pickup_action);
                break;
            default: return;
        }
        Intrinsics.checkExpressionValueIsNotNull(pickupAction, "pickupAction");
        ViewKt.setGoneIf(pickupAction, false);
    }
    
}
