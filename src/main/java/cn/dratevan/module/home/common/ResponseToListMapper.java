package cn.dratevan.module.home.common;

import a.e.b.j;

import cn.dratevan.model2.PrintList;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.k_2;

import java.util.List;

final class ResponseToListMapper<T, R> implements io.reactivex.d.f
{
    public static final ResponseToListMapper INSTANCE = new ResponseToListMapper();

    public final k_2<List<PrintList.CartItem>> extractList(Result<PrintList> response)
    {
        j.b(response, "");
        if (response.isSuccess()) {
            Object result = response.getResult();
            if (result == null) {
                j.a();
            }
            result = k_2.a((Object) ((PrintList) result).getCarts());
            return (k_2) result;
        }
        return k_2.b();
    }

    @Override
    public Object a(Object o){
        return extractList((Result) o);
    }

}
