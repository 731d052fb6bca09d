/*
 * Fails an upload stream when the server returns no file id: a null or empty id becomes an
 * IllegalStateException carrying the server's message, so the error reaches onError instead of
 * passing as a success.
 */
package cn.dratevan.photo;

import cn.dratevan.model.result.UploadResult;

import io.reactivex.functions.Consumer;

final class ErrorIfEmptyConsumer<T> implements Consumer<UploadResult> {
    public static final ErrorIfEmptyConsumer instance = new ErrorIfEmptyConsumer();

    ErrorIfEmptyConsumer() {
    }

    @Override
    public final void accept(UploadResult uploadResult) {
        CharSequence fileId = uploadResult.getFileId();
        if (fileId == null || fileId.length() == 0) {
            throw new IllegalStateException(uploadResult.getMsg());
        }
    }
}
