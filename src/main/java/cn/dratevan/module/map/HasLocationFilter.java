/*
 * Predicate that keeps only the printer groups that carry coordinates.
 */
package cn.dratevan.module.map;

import cn.dratevan.model.result.PrinterCountResult;

import io.reactivex.functions.Predicate;

/**
 * 只保留有经纬度的打印机分组
 */
final class HasLocationFilter<T> implements Predicate<PrinterCountResult.PrinterCount> {
    public static final HasLocationFilter INSTANCE = new HasLocationFilter<>();

    @Override
    public final boolean test(PrinterCountResult.PrinterCount it) {
        // A latitude or longitude of exactly 0.0 counts as missing, so such groups are dropped.
        return it.getLat() != 0.0 && it.getLng() != 0.0;
    }
}
