package cn.dratevan.util;

import a.e.b.j;
import a.g_2;

import io.reactivex.functions.Predicate;

final class TypeMatcher<T> implements Predicate {

    final int code;

    TypeMatcher(int code) {
        this.code = code;
    }

    public final boolean matches(g_2<Integer, ? extends Object> it) {
        j.b(it, "it");
        return ((Number)it.a()).intValue() == this.code;
    }

    @Override
    public boolean test(Object it) {
        return matches((g_2) it);
    }
}
