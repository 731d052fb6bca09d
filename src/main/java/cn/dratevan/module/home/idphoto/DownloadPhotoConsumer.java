/*
 * Reacts to a permission result. When it is granted, it downloads the first detail file of an
 * order item as a timestamped JPEG into the activity's external cache directory. A dialog observer
 * is shown while the download runs, and completion is handed to SaveToGalleryAction with the same
 * RxDownload instance and URL. When it is denied, it only toasts a request for storage-write
 * permission.
 */
package cn.dratevan.module.home.idphoto;

import cn.dratevan.model2.OrderItem;

import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;

import kotlin.collections.CollectionsKt;

import org.jetbrains.anko.ToastsKt;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

final class DownloadPhotoConsumer<T> implements Consumer<Boolean> {
    final IdPhotoMineActivity activity;
    final OrderItem item;

    DownloadPhotoConsumer(IdPhotoMineActivity activity, OrderItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void accept(Boolean granted) {
        if (granted) {
            // Only the first detail is used; an empty details list means no download and no
            // message.
            OrderItem.OrderDetail detail = CollectionsKt.firstOrNull(this.item.getDetails());
            if (detail != null) {
                final String url = detail.getFullFileUrl();
                final RxDownload rxDownload = RxDownload.getInstance(this.activity);
                File externalCacheDir = this.activity.getExternalCacheDir();
                // Appending the current millis gives each repeated download a distinct file name.
                Observable<DownloadStatus> download = rxDownload.defaultSavePath(externalCacheDir.getAbsolutePath()).download(url, detail.getFileName() + "_" + System.currentTimeMillis() + ".jpg");
                RxExtensionsKt.withCallback(download, Observers.Factory.createDialogObserver$default(Observers.instance, this.activity, null, false, null, 14, null)).subscribe(NoOpSuccessConsumer.instance,
                        NoOpErrorConsumer.instance, new SaveToGalleryAction(rxDownload, url, this));
                return;
            }
        } else {
            ToastsKt.toast(this.activity, (CharSequence) "请授予写入存储设备权限！");
        }
    }
}
