// Stand-in for MagicFilter (com.seu.magicfilter, not served; a GL renderer): only the members the app calls.
package com.seu.magicfilter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a picture as JPEG and tells the listener the path (null when it could not be written) on the main thread. */
public class SaveTask {
    private final Context context;
    private final File file;
    private final onPictureSaveListener listener;

    public SaveTask(Context context, File file, onPictureSaveListener listener) {
        this.context = context;
        this.file = file;
        this.listener = listener;
    }

    public void execute(Bitmap bitmap) {
        String path;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            path = file.toString();
        } catch (IOException e) {
            path = null;
        }
        final String saved = path;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSaved(saved));
    }

    public interface onPictureSaveListener {
        void onSaved(String result);
    }
}
