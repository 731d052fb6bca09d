package cn.dratevan.module.home.common;

import a.a.i;
import a.e.b.j;

import cn.dratevan.model2.PrintPrice;

import com.calnolor.framework.core.observer.Result;

import java.util.List;

final class ChargingListMapper<T, R> implements io.reactivex.d.f
{
    public static final ChargingListMapper INSTANCE = new ChargingListMapper();

    public final List<PrintPrice> unwrapList(Result<List<PrintPrice>> response) {
        j.b(response, "");
        List list = (List)response.getResult();
        if (list == null) {
            list = i.a();
        }
        return list;
    }

    @Override
    public Object a(Object o) {
        return unwrapList((Result) o);
    }
}
