package cn.dratevan.receiver;

import io.reactivex.d.e;

final class NoOpErrorConsumer<T> implements e<Throwable> {
    public static final NoOpErrorConsumer NO_OP_ERROR = new NoOpErrorConsumer();

    NoOpErrorConsumer() {
    }

    @Override
    public final void a(Throwable th) {
    }
}
