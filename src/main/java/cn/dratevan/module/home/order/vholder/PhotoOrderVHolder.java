/*
 * Binds a photo order row that shows thumbnails of up to two details in fixed image slots below
 * the shared order fields. Bind marks both slots invisible, then loads and reveals one per detail,
 * so unused slots keep their space while a recycled row stops showing old photos. The slot list is
 * looked up once, on first bind.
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
import android.widget.ImageView;

import cn.dratevan.R;
import cn.dratevan.common.ImageLoaders;
import cn.dratevan.model2.OrderItem;

import com.calnolor.framework.core.view.ViewKt;

import java.util.List;

public final class PhotoOrderVHolder extends OrderVHolder {

    /**
     * Resolved on first use and cached; list order maps details 0 and 1 onto slots 1 and 2.
     */
    private final Lazy photoViewsDelegate = LazyKt.lazy(new Function0<List<? extends ImageView>>() {
        @Override
        public List<? extends ImageView> invoke() {
            return readPhotoViews();
        }

        private List<ImageView> readPhotoViews() {
            return CollectionsKt.listOf(
                    (ImageView) itemView.findViewById(R.id.order_photo1_image),
                    (ImageView) itemView.findViewById(R.id.order_photo2_image)
            );
        }

    });

    private List<ImageView> getPhotoViews() {
        return (List<ImageView>) photoViewsDelegate.getValue();
    }

    public PhotoOrderVHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * Runs inside the super constructor, before this class's fields, including the lazy delegate,
     * exist, so it uses only the parent.
     */
    @Override
    protected View createItemView(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_photo, parent, false);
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

        // 图片
        for (ImageView photoView : getPhotoViews()) {
            Intrinsics.checkExpressionValueIsNotNull(photoView, "it");
            // Invisible rather than gone, so the layout keeps room for both slots even when one is
            // empty.
            ViewKt.setInvisibleIf(photoView, true);
        }
        // Example: 4 details give min(4, 2) = 2, loading the first two thumbnails; 1 detail leaves
        // slot 2 invisible; 0 details leave both invisible.
        for (int index : RangesKt.until(0, Math.min(item.getDetails().size(), getPhotoViews().size()))) {
            ImageLoaders.loadErrorImage(getPhotoViews().get(index), item.getDetails().get(index).getFullThumbnailUrl());
            ViewKt.setInvisibleIf(getPhotoViews().get(index), false);
        }
    }

}
