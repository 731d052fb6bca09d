/*
 * Receives city-list results as an Rx callback; the untyped accept casts its argument and forwards
 * it to the typed overload, which takes no action.
 */
package cn.dratevan.main;

import cn.dratevan.model2.City;

import com.calnolor.framework.core.observer.Result;

import java.util.List;

final class CitiesResultConsumer<T> implements io.reactivex.functions.Consumer {
    @Override
    public void accept(Object value) {
        this.accept((Result) value);
    }
    
    public final void accept(Result<List<City>> it) {
    }
    
    public static final CitiesResultConsumer INSTANCE;
    
    static {
        CitiesResultConsumer instance = new CitiesResultConsumer();
        INSTANCE = instance;
    }
}
