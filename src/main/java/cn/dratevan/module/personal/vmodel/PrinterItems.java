/*
 * Unwraps a Result carrying printers into the bare list for a map step: success gives the carried
 * list and any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class PrinterItems<T, R> implements Function<Result<List<Printer>>, List<Printer>> {
    public static final PrinterItems INSTANCE = new PrinterItems<>();

    @Override
    public final List<Printer> apply(Result<List<Printer>> it) {
        // A success with a null list throws NullPointerException rather than emitting null
        // downstream.
        if (it.isSuccess()) {
            List<Printer> result = it.getResult();
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
