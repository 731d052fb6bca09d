/*
 * Singleton that hands a file URL to MediaUtils.downloadFile with a local name built from the
 * given filename and extension.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;

import cn.dratevan.common.MediaUtils;

public final class FileDownloader {

    public static final FileDownloader INSTANCE = new FileDownloader();

    private FileDownloader() {
    }

    /**
     * 下载文件到本地.
     */
    public final void downloadFile(Activity context, int requestCode, String fileUrl, String filename, String fileExt) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileUrl, "fileUrl");
        Intrinsics.checkParameterIsNotNull(filename, "filename");
        Intrinsics.checkParameterIsNotNull(fileExt, "fileExt");
        MediaUtils.downloadFile(
                context,
                fileUrl,
                StringsKt.substringBeforeLast(filename, ".", String.valueOf(System.currentTimeMillis())) + "." + fileExt);
    }
}
