/*
 * RxJava predicate that accepts a (code, payload) pair when its code equals any value in the array
 * it was built with.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import io.reactivex.functions.Predicate;

final class CodesMatcher<T> implements Predicate {
    /**
     * Searched linearly on each test; an empty array matches nothing.
     */
    final int[] codes;

    CodesMatcher(int[] codes) {
        this.codes = codes;
    }

    public final boolean matchesAny(Pair<Integer, ? extends Object> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return kotlin.collections.ArraysKt.contains(this.codes, ((Number) it.getFirst()).intValue());
    }

    @Override
    public boolean test(Object it) {
        return matchesAny((Pair) it);
    }
}
