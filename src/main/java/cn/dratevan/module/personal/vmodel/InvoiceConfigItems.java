/*
 * Unwraps a Result carrying invoice configs into the bare list for a map step: success gives the
 * carried list and any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.InvoiceConfig;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class InvoiceConfigItems<T, R> implements Function<Result<List<InvoiceConfig>>, List<InvoiceConfig>> {
    public static final InvoiceConfigItems INSTANCE = new InvoiceConfigItems<>();

    @Override
    public final List<InvoiceConfig> apply(Result<List<InvoiceConfig>> it) {
        // A successful Result whose list is null throws NullPointerException, so the stream fails
        // instead of emitting null downstream.
        if (it.isSuccess()) {
            List<InvoiceConfig> result = it.getResult();
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
