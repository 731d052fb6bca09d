/*
 * Unwraps a Result carrying invoice logs into the bare list for a map step: success gives the
 * carried list and any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.InvoiceLog;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class InvoiceLogItems<T, R> implements Function<Result<List<InvoiceLog>>, List<InvoiceLog>> {
    public static final InvoiceLogItems INSTANCE = new InvoiceLogItems<>();

    @Override
    public final List<InvoiceLog> apply(Result<List<InvoiceLog>> it) {
        // A success with a null list throws NullPointerException, turning the case into a stream
        // error rather than a null emission.
        if (it.isSuccess()) {
            List<InvoiceLog> result = it.getResult();
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
