/*
 * BiFunction for ChargeResultMapper's zip. It takes the fee and the status-count Result and
 * returns them as a pair, with the Result's payload, possibly null, as the second value.
 */
package cn.dratevan.module.home.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;

final class ZipCombiner<T1, T2, R>
        implements io.reactivex.functions.BiFunction<Float, Result<UserSummary>, Pair<Float, UserSummary>>
{
    public static final ZipCombiner INSTANCE = new ZipCombiner();

    // Pairs the fee with the summary from the second request.
    @Override
    public final Pair<Float, UserSummary> apply(Float fee, Result<UserSummary> result) {
        // Both arguments are checked as non-null; the payload inside the Result is not.
        Intrinsics.checkParameterIsNotNull(fee, "");
        Intrinsics.checkParameterIsNotNull(result, "");
        return TuplesKt.to(fee, result.getResult());
    }
}
