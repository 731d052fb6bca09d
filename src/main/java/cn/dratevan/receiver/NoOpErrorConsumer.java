/*
 * Error consumer that discards every Throwable, shared through the NO_OP_ERROR instance.
 */
package cn.dratevan.receiver;

import io.reactivex.functions.Consumer;

final class NoOpErrorConsumer<T> implements Consumer<Throwable> {
    public static final NoOpErrorConsumer NO_OP_ERROR = new NoOpErrorConsumer();

    NoOpErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
