/*
 * Stores each PrintFile it receives into the shared holder, overwriting the previous one, so a
 * later step such as ResultCheckConsumer can reach the current file.
 */
package cn.dratevan.photo;

import cn.dratevan.entity.PrintFile;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

final class ValueHolderConsumer<T> implements Consumer<PrintFile> {
    final Ref.ObjectRef holder;

    ValueHolderConsumer(Ref.ObjectRef holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(PrintFile printFile) {
        Ref.ObjectRef ref = this.holder;
        ref.element = printFile;
    }
}
