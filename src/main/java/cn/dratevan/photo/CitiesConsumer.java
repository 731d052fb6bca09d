/*
 * Stores the city list from a result into Prefs and skips results whose list is null, leaving
 * whatever was stored before untouched.
 */
package cn.dratevan.photo;

import cn.dratevan.app.Prefs;
import cn.dratevan.model2.City;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CitiesConsumer<T> implements Consumer<Result<List<City>>> {
    /**
     * Shared instance; accept keeps no state, so one object serves every subscription.
     */
    public static final CitiesConsumer instance = new CitiesConsumer();

    CitiesConsumer() {
    }

    @Override
    public final void accept(Result<List<City>> result) {
        List<City> cities = result.getResult();
        if (cities != null) {
            Prefs.INSTANCE.setCities(cities);
        }
    }
}
