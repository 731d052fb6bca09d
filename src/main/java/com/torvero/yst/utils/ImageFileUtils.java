/*
 * Decodes images from files or resources into bitmaps, optionally downsampled by powers of two.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageFileUtils {

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 按宽度maxWidth缩小读入 */
	public static Bitmap getBitmap(String path, int maxWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// Doubles the sample size while the halved width is still at least maxWidth. An image 3000
		// wide with maxWidth 720 stops at a sample size of 4, about 750 wide; a maxWidth of 0 or
		// less keeps full size.
		while (maxWidth > 0 && opts.outWidth / (scale * 2) >= maxWidth) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
