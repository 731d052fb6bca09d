package cn.dratevan.receiver;

import io.reactivex.d.e;

final class NoOpSuccessConsumer<T> implements e<zlc.season.rxdownload2.b.e> {
    public static final NoOpSuccessConsumer NO_OP_SUCCESS = new NoOpSuccessConsumer();

    NoOpSuccessConsumer() {
    }

    @Override
    public final void a(zlc.season.rxdownload2.b.e eVar) {
    }
}
