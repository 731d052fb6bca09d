/*
 * Unwraps a Result carrying account details into the bare list for a map step: success gives the
 * carried list and any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.AccountDetail;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class MoneyDetailItems<T, R> implements Function<Result<List<AccountDetail>>, List<AccountDetail>> {
    public static final MoneyDetailItems INSTANCE = new MoneyDetailItems<>();

    @Override
    public final List<AccountDetail> apply(Result<List<AccountDetail>> it) {
        // A successful Result with a null list throws NullPointerException, so the stream errors
        // instead of giving null to the grouping step.
        if (it.isSuccess()) {
            List<AccountDetail> result = it.getResult();
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
