/*
 * Progress handler that ignores each DownloadStatus emission; only the completion action reacts to
 * a finished download.
 */
package cn.dratevan.module.home.idphoto;

import io.reactivex.functions.Consumer;

import zlc.season.rxdownload2.entity.DownloadStatus;

final class NoOpSuccessConsumer<T> implements Consumer<DownloadStatus> {
    public static final NoOpSuccessConsumer instance = new NoOpSuccessConsumer();

    @Override
    public final void accept(DownloadStatus value) {

    }
}
