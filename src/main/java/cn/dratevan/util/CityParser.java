package cn.dratevan.util;

import a.e.b.j;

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
        j.b(location, "location");
        String city = location.getCity();
        if(city == null) {
            city = "";
        }
        return this.findByCityName(city);
    }

    public final City findByCityName(String cityName) {
        j.b(cityName, "cityName");
        Iterator iterator = ((Iterable)Prefs.INSTANCE.getCities()).iterator();

        Object element;
        do {
            if(!iterator.hasNext()) {
                element = null;
                break;
            }

            element = iterator.next();
        } while(!a.j.g.a((CharSequence)((City)element).getName(), (CharSequence)cityName, false, 2, (Object)null) && !a.j.g.a((CharSequence)cityName, (CharSequence)((City)element).getName(), false, 2, (Object)null));

        return (City)element;
    }
}
