/*
 * RxJava consumer that forwards each loaded printer list to the callback given at construction;
 * the list is passed on as received, and the callback's Unit return value is ignored.
 */
package cn.dratevan.module.map;

import cn.dratevan.model2.Printer;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 打印机加载完成时回调
 */
final class PrintersConsumer<T> implements Consumer<List<Printer>> {
    private final Function1<? super List<Printer>, Unit> onLoaded;

    PrintersConsumer(Function1<? super List<Printer>, Unit> onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public final void accept(List<Printer> it) {
        onLoaded.invoke(it);
    }
}
