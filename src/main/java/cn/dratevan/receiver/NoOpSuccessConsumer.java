/*
 * Consumer that ignores every DownloadStatus update; the shared NO_OP_SUCCESS instance can be
 * passed wherever progress needs no handling.
 */
package cn.dratevan.receiver;

import io.reactivex.functions.Consumer;

final class NoOpSuccessConsumer<T> implements Consumer<zlc.season.rxdownload2.entity.DownloadStatus> {
    public static final NoOpSuccessConsumer NO_OP_SUCCESS = new NoOpSuccessConsumer();

    NoOpSuccessConsumer() {
    }

    @Override
    public final void accept(zlc.season.rxdownload2.entity.DownloadStatus eVar) {
    }
}
