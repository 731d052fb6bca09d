/*
 * Binds an invoice cart row by first running the document print row binding, then hiding the page
 * count and the rows for page range, page selection and colour selection. Invoice rows therefore
 * show only the rest of what DocPrintVHolder binds.
 */
package cn.dratevan.module.home.invoice.vholder;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.model2.PrintList.CartItem;
import cn.dratevan.module.home.docprint.vholder.DocPrintVHolder;

import com.calnolor.framework.core.view.ViewKt;

import kotlin.jvm.internal.Intrinsics;

public final class InvoicePrintVHolder extends DocPrintVHolder {

    public InvoicePrintVHolder(View view) {
        super(view);
    }

    @Override
    public void bind(CartItem cartItem) {
        View pageCountView;
        Intrinsics.checkParameterIsNotNull(cartItem, "item");
        // The base binding runs first so that the hiding below comes after it, whatever visibility
        // the base gave these views.
        super.bind(cartItem);
        View itemView = this.itemView;
        pageCountView = (View) ((TextView) itemView.findViewById(R.id.doc_print_doc_page_count));
        Intrinsics.checkExpressionValueIsNotNull(pageCountView, "doc_print_doc_page_count");
        ViewKt.setGoneIf(pageCountView, true);
        View rangeView = (View) ((TextView) itemView.findViewById(R.id.doc_print_range));
        Intrinsics.checkExpressionValueIsNotNull(rangeView, "doc_print_range");
        // Hides the range field's parent view, so its whole row disappears, not only the field;
        // the two radio groups below are hidden the same way.
        ViewKt.setGoneIf(ViewKt.getParentView(rangeView), true);
        View pageSelectView = (View) ((RadioGroup) itemView.findViewById(R.id.doc_print_page_select));
        Intrinsics.checkExpressionValueIsNotNull(pageSelectView, "doc_print_page_select");
        ViewKt.setGoneIf(ViewKt.getParentView(pageSelectView), true);
        View colorSelectView = (View) ((RadioGroup) itemView.findViewById(R.id.doc_print_color_select));
        Intrinsics.checkExpressionValueIsNotNull(colorSelectView, "doc_print_color_select");
        ViewKt.setGoneIf(ViewKt.getParentView(colorSelectView), true);
    }
}
