/*
 * RxJava consumer that hands each loaded list of printer counts to the callback given at
 * construction.
 */
package cn.dratevan.module.map;

import cn.dratevan.model.result.PrinterCountResult;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 打印机分组加载完成时回调
 */
final class PrinterGroupsConsumer<T> implements Consumer<List<PrinterCountResult.PrinterCount>> {
    private final Function1<? super List<PrinterCountResult.PrinterCount>, Unit> onLoaded;

    PrinterGroupsConsumer(Function1<? super List<PrinterCountResult.PrinterCount>, Unit> onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public final void accept(List<PrinterCountResult.PrinterCount> it) {
        // The list is passed on as received; the callback's Unit return value is ignored.
        onLoaded.invoke(it);
    }
}
