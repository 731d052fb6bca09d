package cn.dratevan.util;

import a.e.b.j;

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
        j.b(context, "context");
        j.b(fileUrl, "fileUrl");
        j.b(filename, "filename");
        j.b(fileExt, "fileExt");
        MediaUtils.downloadFile(
                context,
                fileUrl,
                a.j.g.a(filename, ".", String.valueOf(System.currentTimeMillis())) + "." + fileExt);
    }
}
