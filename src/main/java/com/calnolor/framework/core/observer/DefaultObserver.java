/*
 * Supplies empty bodies for every Observer callback, so subclasses override only the events they
 * need.
 */
package com.calnolor.framework.core.observer;

import kotlin.jvm.internal.Intrinsics;

public class DefaultObserver implements Observer{
    @Override
    public void onStart() {

    }

    @Override
    public void onNext(Object t) {

    }

    @Override
    public void onError(Throwable error) {
        // Rejects a null error and otherwise does nothing.
        Intrinsics.checkParameterIsNotNull(error, "error");
    }

    @Override
    public void onComplete() {

    }
}
