/*
 * Binds each Printer row of the printer lists. convert casts the list item to Printer, and
 * bindItem writes the device name, address, available A4 count and available photo count into four
 * TextViews of the row layout given to the constructor.
 */
package cn.dratevan.module.home.common.printer;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.model2.Printer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public final class PrinterAddressAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // An item that is not a Printer fails here with ClassCastException.
        bindItem(helper, (Printer) item);
    }

    /**
     * Package-private, so it is created inside this package, as PrinterListFragment does with
     * item_printer_address.
     */
    PrinterAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @SuppressLint({""})
    protected void bindItem(BaseViewHolder helper, Printer item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The four TextViews are looked up on the row's itemView on each bind rather than held in
        // the holder.
        View v = helper.itemView;
        TextView textView = (TextView) v.findViewById(R.id.printer_address_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "printer_address_title");
        textView.setText(item.getDeviceName());
        TextView textView2 = (TextView) v.findViewById(R.id.printer_address_detail);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "printer_address_detail");
        textView2.setText(item.getAddress());
        TextView textView3 = (TextView) v.findViewById(R.id.printer_address_a4_num);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "printer_address_a4_num");
        // The counts are concatenated with an empty string so setText receives text. An int passed
        // to setText would be treated as a string resource id. For example, 12 becomes "12".
        textView3.setText(item.getAvailableA4() + "");
        TextView textView4 = (TextView) v.findViewById(R.id.printer_address_photo_num);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "printer_address_photo_num");
        textView4.setText(item.getAvailablePho() + "");
    }
}
