package cn.dratevan.util;

import a.e.b.j;
import a.g_2;

import io.reactivex.functions.Predicate;

final class CodesMatcher<T> implements Predicate {
    final int[] codes;

    CodesMatcher(int[] codes) {
        this.codes = codes;
    }

    public final boolean matchesAny(g_2<Integer, ? extends Object> it) {
        j.b(it, "it");
        return a.a.d_2.a(this.codes, ((Number) it.a()).intValue());
    }

    @Override
    public boolean test(Object it) {
        return matchesAny((g_2) it);
    }
}
