/*
 * Unwraps a Result carrying lucky draw logs into the bare list for a map step: success gives the
 * carried list and any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.LuckyDrawLog;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class LuckyDrawLogItems<T, R> implements Function<Result<List<LuckyDrawLog>>, List<LuckyDrawLog>> {
    public static final LuckyDrawLogItems INSTANCE = new LuckyDrawLogItems<>();

    @Override
    public final List<LuckyDrawLog> apply(Result<List<LuckyDrawLog>> it) {
        // A successful Result with no list throws NullPointerException, so the stream errors
        // rather than passing null on.
        if (it.isSuccess()) {
            List<LuckyDrawLog> result = it.getResult();
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
