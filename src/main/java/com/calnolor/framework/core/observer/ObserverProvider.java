/*
 * Lets a component hand out an Observer through a single getter.
 */
package com.calnolor.framework.core.observer;

public interface ObserverProvider {
    Observer getObserver();
}
