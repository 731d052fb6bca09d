/*
 * Draws the activity's decor view into a bitmap and writes it to the project path under the name
 * ActivityTips.SCREEN_BMP.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvero.android.yst.ui.tips.ActivityTips;
import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import java.io.FileOutputStream;

/**
 * 截取当前界面存为项目目录下的screen.png，ActivityTips用它做模糊背景
 */
public class ShotScreenUtil {

	public static void shotScreenToBmp(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A decor view that is not yet laid out has zero size, and createBitmap throws on a zero
		// dimension, so the shot is skipped.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			Lg.error("截屏>>>>界面还没有大小");
			return;
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		try {
			FileOutputStream fos = new FileOutputStream(Const.getProjectPath(activity) + ActivityTips.SCREEN_BMP);
			// JPEG at quality 20 of 100 keeps the file small. Any failure while writing is logged
			// and the shot is dropped.
			bmp.compress(Bitmap.CompressFormat.JPEG, 20, fos);
			fos.close();
		} catch (Exception e) {
			Lg.error(e);
		}
	}
}
