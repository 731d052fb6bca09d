/*
 * Callback contract for a stream of events, where onFinish defaults to onComplete.
 */
package com.calnolor.framework.core.observer;

public interface Observer {
    void onStart();

    void onNext(Object t);

    void onError(Throwable error);

    void onComplete();

    default void onFinish() {
        onComplete();
    }
}
