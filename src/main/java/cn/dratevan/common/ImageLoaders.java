/*
 * Loads an image URL into an ImageView with Glide, bound to the view's context and with no fade-in
 * animation. The two methods differ only in the drawable shown when loading fails: a default user
 * head or a broken-image picture.
 */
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
    public static final void loadUserHead(ImageView imageView, String url) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Glide.with(imageView.getContext()).load(url).error(R.drawable.img_default_user_head).dontAnimate().into(imageView);
    }

    public static final void loadErrorImage(ImageView imageView, String url) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Glide.with(imageView.getContext()).load(url).error(R.drawable.img_image_error).dontAnimate().into(imageView);
    }
}
