// Stand-in for MagicFilter (com.seu.magicfilter, not served; a GL renderer): only the members the app calls.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

/**
 * Shows a picture in a GLSurfaceView with the beauty filters applied. Here the picture is kept as a bitmap:
 * whitening brightens it by the level; skin smoothing is GL work and leaves it as it is.
 */
public class MagicImageDisplay {
    private final Context context;
    private final GLSurfaceView glSurfaceView;
    private Bitmap original;
    private Bitmap shown;

    public MagicImageDisplay(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        shown = bitmap;
    }

    public void startWhiteSkin(float level) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(level, level, level, 1f);
        Bitmap out = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(original, 0, 0, paint);
        shown = out;
    }

    public void startSkinSmooth(float level) {
    }

    /** Keeps the filtered picture as the one saved. */
    public void commit() {
        if (shown != null) {
            original = shown;
        }
    }

    public void savaImage(File file, SaveTask.onPictureSaveListener listener) {
        new SaveTask(context, file, listener).execute(original);
    }

    public void onDestroy() {
        original = null;
        shown = null;
    }
}
