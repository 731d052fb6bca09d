/*
 * RxJava predicate that keeps only printers whose two coordinates are both non-zero; a printer at
 * exactly 0.0 on either axis is dropped, e.g. (0.0, 30.5) fails.
 */
package cn.dratevan.module.map;

import cn.dratevan.model2.Printer;

import io.reactivex.functions.Predicate;

/**
 * 只保留有经纬度的打印机
 */
final class PrinterLocationFilter<T> implements Predicate<Printer> {
    public static final PrinterLocationFilter INSTANCE = new PrinterLocationFilter<>();

    @Override
    public final boolean test(Printer it) {
        return it.getCooX() != 0.0 && it.getCooY() != 0.0;
    }
}
