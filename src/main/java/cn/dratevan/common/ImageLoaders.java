package cn.dratevan.common;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;

import cn.dratevan.R;

import com.bumptech.glide.Glide;

/**
 * 图片加载拓展类
 *
 */
public final class ImageLoaders {
    public static final void loadUserHead(ImageView $receiver, String url) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Glide.with($receiver.getContext()).load(url).error(R.drawable.img_default_user_head).dontAnimate().into($receiver);
    }

    public static final void loadErrorImage(ImageView $receiver, String url) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Glide.with($receiver.getContext()).load(url).error(R.drawable.img_image_error).dontAnimate().into($receiver);
    }
}
