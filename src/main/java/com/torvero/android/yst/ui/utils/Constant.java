/*
 * Builds the image root as a fixed subfolder under the path Const.getSDCardPath returns, creating
 * any missing directories before returning its absolute path.
 */
package com.torvero.android.yst.ui.utils;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.io.File;

public class Constant {
	private static final String imgDir = "有客";

	public static String getImgRoot(Context ctx) {
		String SDCardPath = Const.getSDCardPath(ctx);
		File f = new File(SDCardPath + File.separator + imgDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

}
