package cn.dratevan.util;

import a.e.b.j;
import a.g_2;

import io.reactivex.functions.Function;

final class TypeDataExtractor<T, R> implements Function {
    public static final TypeDataExtractor INSTANCE = new TypeDataExtractor();

    TypeDataExtractor() {
    }

    public final Object extractData(g_2<Integer, ? extends Object> it) {
        j.b(it, "it");
        return it.b();
    }

    @Override
    public Object apply(Object it) {
        return extractData((g_2) it);
    }
}
