/*
 * Maps the city name from a Baidu location fix to one of the cities stored in Prefs, matching
 * names loosely by substring.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.app.Prefs;
import cn.dratevan.model2.City;

import com.baidu.location.BDLocation;

import java.util.Iterator;

/**
 * 和城市功能有关的工具类.
 */
public final class CityParser {

    public static final CityParser INSTANCE = new CityParser();

    private CityParser() {
    }

    public final City findByLocation(BDLocation location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        String city = location.getCity();
        // A fix with no city becomes the empty string, which every stored name contains, so the
        // first stored city is returned whenever any exist.
        if(city == null) {
            city = "";
        }
        return this.findByCityName(city);
    }

    public final City findByCityName(String cityName) {
        Intrinsics.checkParameterIsNotNull(cityName, "cityName");
        Iterator iterator = ((Iterable)Prefs.INSTANCE.getCities()).iterator();

        Object element;
        // Returns the first city, in Prefs order, whose name contains cityName or is contained in
        // it, case-sensitively; "Beijing City" matches a stored "Beijing" by the second test. Null
        // when none match.
        do {
            if(!iterator.hasNext()) {
                element = null;
                break;
            }

            element = iterator.next();
        } while(!kotlin.text.StringsKt.contains((CharSequence)((City)element).getName(), (CharSequence)cityName, false) && !kotlin.text.StringsKt.contains((CharSequence)cityName, (CharSequence)((City)element).getName(), false));

        return (City)element;
    }
}
