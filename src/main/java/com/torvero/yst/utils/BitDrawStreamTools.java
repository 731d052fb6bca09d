/*
 * Bitmap helpers shared through one eagerly built instance. toRoundCorner masks an image to a
 * rounded rectangle, toCircle reuses it with half the shorter side as radius, and bitmap2Drawable
 * wraps a bitmap for views.
 */
package com.torvero.yst.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitDrawStreamTools {
	private static final BitDrawStreamTools instance = new BitDrawStreamTools();

	public static BitDrawStreamTools getInstance() {
		return instance;
	}

	public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Paints the opaque rounded shape first. SRC_IN then keeps source pixels only where that
		// shape was drawn, leaving the corners transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public Bitmap toCircle(Bitmap bitmap) {
		// For a 100x60 bitmap the radius is 30. A square input therefore becomes a circle, and any
		// other shape becomes a pill with semicircular ends.
		return toRoundCorner(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
	}

	public Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
