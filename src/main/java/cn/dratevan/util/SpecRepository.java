/*
 * In-process event bus on one shared PublishSubject of (code, payload) pairs. Senders push pairs
 * with sendCode or sendEvent; each observe method filters the same stream by code and maps each
 * matching pair to its payload. As a PublishSubject, it delivers to a subscriber only the events
 * sent after that subscriber subscribes.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * 简单的消息队列实现.
 */
public final class SpecRepository {

    public static final SpecRepository INSTANCE;
    private final static PublishSubject<Pair<Integer, Object>> subject;

    static {
        SpecRepository instance = new SpecRepository();
        INSTANCE = instance;

        PublishSubject<Pair<Integer, Object>> created = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(created, "PublishSubject.create()");
        subject = created;
    }

    private SpecRepository() {
    }

    /**
     * 筛选出指定类型的事件.
     *
     * @param type 事件类型
     * @param clazz 泛型类型的class
     */
    public final <T> Observable<T> observeType(int type, Class<T> clazz) {
        Intrinsics.checkParameterIsNotNull(clazz, "clazz");
        // cast makes the returned Observable signal an error if a payload with this type code is
        // not an instance of clazz.
        Observable observable = subject.filter((Predicate)(new TypeMatcher<Object>(type))).map((Function)TypeDataExtractor.INSTANCE).cast(clazz);
        if(observable == null) {
            Intrinsics.throwNpe();
        }

        return observable;
    }

    /**
     * 筛选包含对应事件码的事件.
     */
    public final Observable<Object> observeCodes(int ...code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        // Accepts events whose code is any of the given codes; with no codes nothing passes.
        Observable observable = subject.filter((Predicate)(new CodesMatcher<Object>(code))).map((Function)CodesDataExtractor.INSTANCE);
        if(observable == null) {
            Intrinsics.throwNpe();
        }

        return observable;
    }

    /**
     * 发送空数据事件.
     */
    public final void sendCode(int code) {
        // Pairs the code with a new empty Object so observers mapping to the payload never receive
        // null.
        subject.onNext(TuplesKt.to(code, new Object()));
    }

    /**
     * 发送事件.
     *
     * @param code 事件类型
     * */
    public final void sendEvent(int code, Object data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        subject.onNext(TuplesKt.to(code, data));
    }

    /**
     * 筛选出指定类型的事件.
     *
     * @param code 事件类型
     */
    public final Observable<Object> observeData(int code) {
        // Matching is left to a CodeMatcher built from the single code.
        Observable observable = subject.filter((Predicate)(new CodeMatcher<Object>(code))).map((Function)DataExtractor.INSTANCE);
        if(observable == null) {
            Intrinsics.throwNpe();
        }

        return observable;
    }
}
