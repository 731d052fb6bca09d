package com.calnolor.framework.core.observer;

import a.e.b.j;

public class DefaultObserver implements Observer{
    @Override
    public void onStart() {

    }

    @Override
    public void onNext(Object t) {

    }

    @Override
    public void onError(Throwable error) {
        j.b(error, "error");
    }

    @Override
    public void onComplete() {

    }
}
