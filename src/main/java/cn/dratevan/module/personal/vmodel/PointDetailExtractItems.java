/*
 * Pulls the point record list out of a Result carrying one PointDetail: success gives the records
 * that PointDetail returns, any other outcome gives an empty list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.PointDetail;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class PointDetailExtractItems<T, R> implements Function<Result<PointDetail>, List<PointDetail.PointRecord>> {
    public static final PointDetailExtractItems INSTANCE = new PointDetailExtractItems<>();

    @Override
    public final List<PointDetail.PointRecord> apply(Result<PointDetail> it) {
        if (it.isSuccess()) {
            PointDetail result = it.getResult();
            // A success with a null PointDetail throws NullPointerException before its records are
            // read.
            if (result == null) {
                Intrinsics.throwNpe();
            }
            return result.getResult();
        }
        return CollectionsKt.emptyList();
    }
}
