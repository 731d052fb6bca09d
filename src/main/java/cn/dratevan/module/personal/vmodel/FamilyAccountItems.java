/*
 * Unwraps a Result carrying family accounts into the bare list for a map step: success gives the
 * carried list and any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.FamilyAccount;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class FamilyAccountItems<T, R> implements Function<Result<List<FamilyAccount>>, List<FamilyAccount>> {
    public static final FamilyAccountItems INSTANCE = new FamilyAccountItems<>();

    @Override
    public final List<FamilyAccount> apply(Result<List<FamilyAccount>> it) {
        // A successful Result without a list throws NullPointerException instead of returning
        // null, so the Rx stream ends in an error rather than emitting null.
        if (it.isSuccess()) {
            List<FamilyAccount> result = it.getResult();
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
