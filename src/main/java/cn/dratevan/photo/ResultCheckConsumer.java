/*
 * Checks an upload result and, when it carries a file id, clears the checked flag on the PrintFile
 * held in the shared holder. ValueHolderConsumer fills that holder, so it must be set before a
 * result arrives here.
 */
package cn.dratevan.photo;

import cn.dratevan.entity.PrintFile;
import cn.dratevan.model.result.UploadResult;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

final class ResultCheckConsumer<T> implements Consumer<UploadResult> {
    final Ref.ObjectRef holder;

    ResultCheckConsumer(Ref.ObjectRef holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(UploadResult uploadResult) {
        CharSequence fileId = uploadResult.getFileId();
        if (fileId == null || fileId.length() == 0) {
            // The exception is thrown before the flag is changed, so a failed upload leaves the
            // file checked.
            throw new IllegalStateException(uploadResult.getMsg());
        }
        ((PrintFile) this.holder.element).setChecked(false);
    }
}
