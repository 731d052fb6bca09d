/*
 * Turns a File into a Uri that can be given to other apps, picking the kind of URI by the Android
 * version the app runs on.
 */
package com.calnolor.framework.core.file;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUris {
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, FileProvider builds a content URI whose authority is the package
            // name plus ".fileProvider".
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
