/*
 * Error handler that discards any Throwable, so download failures get no further reaction here.
 */
package cn.dratevan.module.home.idphoto;

import io.reactivex.functions.Consumer;

final class NoOpErrorConsumer<T> implements Consumer<Throwable> {
    public static final NoOpErrorConsumer instance = new NoOpErrorConsumer();

    @Override
    public final void accept(Throwable value) {

    }
}
