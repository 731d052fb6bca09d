/*
 * Binds an ID-photo order row: it inflates its own content layout into the shared order card and,
 * on bind, adds a thumbnail of the first order detail and the order's name description after the
 * common fields that OrderVHolder fills.
 */
package cn.dratevan.module.home.order.vholder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.common.ImageLoaders;
import cn.dratevan.model2.OrderItem;

public final class IdPhotoOrderVHolder extends OrderVHolder {

    public IdPhotoOrderVHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * Called from the OrderVHolder constructor before this class's constructor body runs, so it
     * may use only the parent argument.
     */
    @Override
    protected View createItemView(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_idphoto, parent, false);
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

        // 证件照
        OrderItem.OrderDetail detail = CollectionsKt.firstOrNull(item.getDetails());
        // With no details the image view is left untouched; only the title below is updated.
        if (detail != null) {
            ImageView idPhotoImage = itemView.findViewById(R.id.order_idphoto_image);
            Intrinsics.checkExpressionValueIsNotNull(idPhotoImage, "order_idphoto_image");
            ImageLoaders.loadErrorImage(idPhotoImage, detail.getFullThumbnailUrl());
        }
        TextView idPhotoTitle = itemView.findViewById(R.id.order_idphoto_title);
        Intrinsics.checkExpressionValueIsNotNull(idPhotoTitle, "order_idphoto_title");
        // Set even when the order has no details.
        idPhotoTitle.setText(item.getNameDesc());
    }

}
