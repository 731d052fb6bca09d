/*
 * Binds one print-cart entry to a list row and lets the user change its copy count in place.
 * bindItem has to run before any count button is pressed, because the click listener and getItem
 * both read mItem and throw if it is still unset. The decrease and increase buttons change the
 * bound CartItem directly, then report the row's adapter position and the item through the
 * optional count-change callback. The preview and delete buttons are only registered with the base
 * holder's child-click handling.
 */
package cn.dratevan.module.home.photoprint.vholder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.common.ImageLoaders;
import cn.dratevan.model2.PrintList;

import com.chad.library.adapter.base.BaseViewHolder;

public final class PhotoPrintVHolder extends BaseViewHolder {
    /**
     * Set by bindItem and edited in place by the count buttons, so anything else holding the same
     * object sees the new copy count.
     */
    public PrintList.CartItem mItem;
    /**
     * Receives (adapter position, item) after each accepted count change; while null, changes are
     * applied without notice.
     */
    private Function2<? super Integer, ? super PrintList.CartItem, Unit> countChangeListener;
    /**
     * One listener serves both count buttons, which it tells apart by view id.
     */
    private final View.OnClickListener countClickListener = (View.OnClickListener) new View.OnClickListener(){

        public final void onClick(View it) {
            Intrinsics.checkExpressionValueIsNotNull((Object) it, "it");
            switch (it.getId()) {
                case R.id.photo_print_count_decrease_action /* 2131296806 */:
                    // the copy count never drops below one
                    if (PhotoPrintVHolder.this.getItem().getPrintCopies() > 1) {
                        PrintList.CartItem cartItem = PhotoPrintVHolder.this.getItem();
                        cartItem.setPrintCopies(cartItem.getPrintCopies() - 1);
                        break;
                    } else {
                        // At one copy the decrease is dropped before the dispatch below, so no
                        // callback fires; for example copies = 1 stays 1.
                        return;
                    }
                case R.id.photo_print_count_increase_action /* 2131296807 */:
                    PrintList.CartItem cartItem2 = PhotoPrintVHolder.this.getItem();
                    cartItem2.setPrintCopies(cartItem2.getPrintCopies() + 1);
                    break;
                // Any other view id changes nothing and notifies nobody.
                default:
                    return;
            }
            // Reached only after the count has actually changed.
            PhotoPrintVHolder.dispatchCountChange(PhotoPrintVHolder.this);
        }
    } ;

    public PhotoPrintVHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        // These ids go to the base holder's child-click mechanism, unlike the count buttons, which
        // are handled inside this holder.
        addOnClickListener(R.id.photo_print_preview_action);
        addOnClickListener(R.id.photo_print_delete_action);
        View root = this.itemView;
        ((Button) root.findViewById(R.id.photo_print_count_decrease_action)).setOnClickListener(this.countClickListener);
        ((Button) root.findViewById(R.id.photo_print_count_increase_action)).setOnClickListener(this.countClickListener);
    }

    public static final void dispatchCountChange(PhotoPrintVHolder photoPrintVHolder) {
        photoPrintVHolder.notifyCountChanged();
    }

    private final void notifyCountChanged() {
        Function2<? super Integer, ? super PrintList.CartItem, Unit> listener = this.countChangeListener;
        if (listener != null) {
            // The position is read at click time, so it matches the row's current place in the
            // adapter, and it may be -1 if the row is no longer bound.
            Integer num = getAdapterPosition();
            PrintList.CartItem cartItem = this.mItem;
            if (cartItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mItem");
            }
            Unit unit = listener.invoke(num, cartItem);
        }
    }

    public final PrintList.CartItem getItem() {
        PrintList.CartItem cartItem = this.mItem;
        if (cartItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mItem");
        }
        return cartItem;
    }

    public final void setCountChangeListener(Function2<? super Integer, ? super PrintList.CartItem, Unit> listener) {
        this.countChangeListener = listener;
    }

    @SuppressLint({"SetTextI18n"})
    public final void bindItem(PrintList.CartItem cartItem) {
        Intrinsics.checkParameterIsNotNull(cartItem, "item");
        this.mItem = cartItem;
        View root = this.itemView;
        ImageView imageView = (ImageView) root.findViewById(R.id.photo_print_image);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "photo_print_image");
        ImageLoaders.loadErrorImage(imageView, cartItem.getThumbnailUrl());
        TextView textView = (TextView) root.findViewById(R.id.photo_print_copy_count);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "photo_print_copy_count");
        // The listener does not touch the views, so this text only shows a new count after
        // bindItem runs again.
        textView.setText((CharSequence) String.valueOf(cartItem.getPrintCopies()));
        TextView textView2 = (TextView) root.findViewById(R.id.photo_print_page_price);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "photo_print_page_price");
        // The price gets no formatting: whatever String.valueOf gives is followed by a fixed
        // suffix.
        textView2.setText((CharSequence) (String.valueOf(cartItem.getPrice()) + "元"));
    }
}
