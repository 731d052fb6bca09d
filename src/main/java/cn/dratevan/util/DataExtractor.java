/*
 * RxJava mapping function that reduces a (code, payload) pair to its payload;
 * SpecRepository.observeData maps matching events through its single instance.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import io.reactivex.functions.Function;

final class DataExtractor<T, R> implements Function {
    public static final DataExtractor INSTANCE = new DataExtractor();

    DataExtractor() {
    }

    public final Object extractData(Pair<Integer, ? extends Object> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getSecond();
    }

    @Override
    public Object apply(Object it) {
        return extractData((Pair) it);
    }
}
