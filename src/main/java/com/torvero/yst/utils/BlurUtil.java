/*
 * fastblur copies the bitmap into a mutable ARGB_8888 one and runs blur twice over its pixel
 * array, first along rows and then along columns. Null input or a radius below 1 yields null.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊（盒式模糊，横竖各一遍）
 */
public class BlurUtil {

	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		if (sentBitmap == null || radius < 1) {
			return null;
		}
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		pix = blur(pix, w, h, radius, 1, w);
		// Swapping len and lines and using step w turns the same routine into a column pass over
		// the row-pass result.
		pix = blur(pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// 沿一个方向求平均：len个像素一行，lines行，step为行内步长，lineStep为行间步长
	private static int[] blur(int[] in, int len, int lines, int radius, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so n shrinks there: with radius 2, pixel 0
				// averages pixels 0 to 2 and n is 3.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[base + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return out;
	}
}
