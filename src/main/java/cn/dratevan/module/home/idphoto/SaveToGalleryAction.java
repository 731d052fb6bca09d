/*
 * Runs when a download completes. It looks up the saved file for the URL through RxDownload and
 * inserts it into the MediaStore images collection. It then both broadcasts a media scan request
 * and scans the file through MediaScannerConnection. The scan callback is moved onto the UI thread
 * before a result toast is shown.
 */
package cn.dratevan.module.home.idphoto;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import cn.dratevan.common.FileUtils;

import io.reactivex.functions.Action;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.ToastsKt;

import zlc.season.rxdownload2.RxDownload;

/**
 * 保存到相册
 */
final class SaveToGalleryAction implements Action {
    final RxDownload rxDownload;
    final String url;
    final DownloadPhotoConsumer consumer;

    SaveToGalleryAction(RxDownload rxDownload, String url, DownloadPhotoConsumer consumer) {
        this.rxDownload = rxDownload;
        this.url = url;
        this.consumer = consumer;
    }

    @Override
    public final void run() throws FileNotFoundException {
        // getRealFiles maps the URL to the files RxDownload saved for it; the first entry is the
        // file used below.
        File[] files = this.rxDownload.getRealFiles(this.url);
        if (files == null) {
            Intrinsics.throwNpe();
        }

        File file = files[0];
        ContentResolver contentResolver = this.consumer.activity.getContentResolver();
        // The null description leaves the gallery entry without one, and the file name becomes its
        // title.
        MediaStore.Images.Media.insertImage(contentResolver, file.getAbsolutePath(), file.getName(), (String) null);
        this.consumer.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        // Passing the file's MIME type lets the scanner classify it.
        MediaScannerConnection.scanFile(this.consumer.activity, new String[]{file.getAbsolutePath()}, new String[]{FileUtils.getMimeType(file)}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public final void onScanCompleted(final String path, Uri uri) {
                SaveToGalleryAction.this.consumer.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        IdPhotoMineActivity activity = SaveToGalleryAction.this.consumer.activity;
                        String message;
                        // An empty scanned path counts as failure and gives the failure toast; any
                        // other path gives the success toast.
                        if (path.length() == 0) {
                            message = "复制到相册失败";
                        } else {
                            message = "成功复制到相册";
                        }

                        ToastsKt.toast(activity, (CharSequence) message);
                    }
                });
            }
        });
    }
}
