package cn.dratevan.module.home.photoprint.vholder;

import a.e.a.c_2;
import a.e.b.j;
import a.m;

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
    public PrintList.CartItem mItem;
    private c_2<? super Integer, ? super PrintList.CartItem, m> countChangeListener;
    private final View.OnClickListener countClickListener = (View.OnClickListener) new View.OnClickListener(){

        public final void onClick(View it) {
            j.a((Object) it, "it");
            switch (it.getId()) {
                case R.id.photo_print_count_decrease_action /* 2131296806 */:
                    // the copy count never drops below one
                    if (PhotoPrintVHolder.this.getItem().getCopyCount() > 1) {
                        PrintList.CartItem cartItem = PhotoPrintVHolder.this.getItem();
                        cartItem.setCopyCount(cartItem.getCopyCount() - 1);
                        break;
                    } else {
                        return;
                    }
                case R.id.photo_print_count_increase_action /* 2131296807 */:
                    PrintList.CartItem cartItem2 = PhotoPrintVHolder.this.getItem();
                    cartItem2.setCopyCount(cartItem2.getCopyCount() + 1);
                    break;
                default:
                    return;
            }
            PhotoPrintVHolder.dispatchCountChange(PhotoPrintVHolder.this);
        }
    } ;

    public PhotoPrintVHolder(View view) {
        super(view);
        j.b(view, "view");
        addOnClickListener(R.id.photo_print_preview_action);
        addOnClickListener(R.id.photo_print_delete_action);
        View $receiver = this.itemView;
        ((Button) $receiver.findViewById(R.id.photo_print_count_decrease_action)).setOnClickListener(this.countClickListener);
        ((Button) $receiver.findViewById(R.id.photo_print_count_increase_action)).setOnClickListener(this.countClickListener);
    }

    public static final void dispatchCountChange(PhotoPrintVHolder photoPrintVHolder) {
        photoPrintVHolder.notifyCountChanged();
    }

    private final void notifyCountChanged() {
        c_2<? super Integer, ? super PrintList.CartItem, m> listener = this.countChangeListener;
        if (listener != null) {
            Integer num = getAdapterPosition();
            PrintList.CartItem cartItem = this.mItem;
            if (cartItem == null) {
                j.b("mItem");
            }
            m mVar = listener.a(num, cartItem);
        }
    }

    public final PrintList.CartItem getItem() {
        PrintList.CartItem cartItem = this.mItem;
        if (cartItem == null) {
            j.b("mItem");
        }
        return cartItem;
    }

    public final void setCountChangeListener(c_2<? super Integer, ? super PrintList.CartItem, m> listener) {
        this.countChangeListener = listener;
    }

    @SuppressLint({"SetTextI18n"})
    public final void bindItem(PrintList.CartItem cartItem) {
        j.b(cartItem, "item");
        this.mItem = cartItem;
        View $receiver = this.itemView;
        ImageView imageView = (ImageView) $receiver.findViewById(R.id.photo_print_image);
        j.a((Object) imageView, "photo_print_image");
        ImageLoaders.loadImage(imageView, cartItem.getImage());
        TextView textView = (TextView) $receiver.findViewById(R.id.photo_print_copy_count);
        j.a((Object) textView, "photo_print_copy_count");
        textView.setText((CharSequence) String.valueOf(cartItem.getCopyCount()));
        TextView textView2 = (TextView) $receiver.findViewById(R.id.photo_print_page_price);
        j.a((Object) textView2, "photo_print_page_price");
        textView2.setText((CharSequence) (String.valueOf(cartItem.getPagePrice()) + "元"));
    }
}
