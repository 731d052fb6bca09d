package cn.dratevan.util;

import a.e.b.j;
import a.g_2;
import a.i_2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * 简单的消息队列实现.
 */
public final class SpecRepository {

    public static final SpecRepository INSTANCE;
    private final static PublishSubject<g_2<Integer, Object>> subject;

    static {
        SpecRepository instance = new SpecRepository();
        INSTANCE = instance;

        PublishSubject<g_2<Integer, Object>> created = PublishSubject.create();
        j.a(created, "PublishSubject.create()");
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
        j.b(clazz, "clazz");
        Observable observable = subject.filter((Predicate)(new TypeMatcher<Object>(type))).map((Function)TypeDataExtractor.INSTANCE).b(clazz);
        if(observable == null) {
            j.a();
        }

        return observable;
    }

    /**
     * 筛选包含对应事件码的事件.
     */
    public final Observable<Object> observeCodes(int ...code) {
        j.b(code, "code");
        Observable observable = subject.filter((Predicate)(new CodesMatcher<Object>(code))).map((Function)CodesDataExtractor.INSTANCE);
        if(observable == null) {
            j.a();
        }

        return observable;
    }

    /**
     * 发送空数据事件.
     */
    public final void sendCode(int code) {
        subject.onNext(i_2.a(code, new Object()));
    }

    /**
     * 发送事件.
     *
     * @param code 事件类型
     * */
    public final void sendEvent(int code, Object data) {
        j.b(data, "data");
        subject.onNext(i_2.a(code, data));
    }

    /**
     * 筛选出指定类型的事件.
     *
     * @param code 事件类型
     */
    public final Observable<Object> observeData(int code) {
        Observable observable = subject.filter((Predicate)(new CodeMatcher<Object>(code))).map((Function)DataExtractor.INSTANCE);
        if(observable == null) {
            j.a();
        }

        return observable;
    }
}
