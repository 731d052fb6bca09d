/*
 * RxJava predicate that accepts a (code, payload) pair only when its code equals the one given at
 * construction; SpecRepository.observeType filters with it.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import io.reactivex.functions.Predicate;

final class TypeMatcher<T> implements Predicate {

    final int code;

    TypeMatcher(int code) {
        this.code = code;
    }

    public final boolean matches(Pair<Integer, ? extends Object> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return ((Number)it.getFirst()).intValue() == this.code;
    }

    @Override
    public boolean test(Object it) {
        return matches((Pair) it);
    }
}
