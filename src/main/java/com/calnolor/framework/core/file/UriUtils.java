/*
 * Turns a Uri into a File. A file Uri maps straight to its path. Any other Uri is queried through
 * the content resolver for the media DATA column.
 */
package com.calnolor.framework.core.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uri 转文件.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * file:// 的路径, 或 content:// 在媒体库中的文件; 都没有时为 null.
     */
    public static File getFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // try-with-resources closes the cursor. A null cursor, an empty result and a null DATA
        // value all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        }
        return null;
    }
}
