/*
 * flatMap function that turns a cart response into the cart list. A successful Result emits its
 * carts once, while an unsuccessful one yields an empty Observable, so nothing reaches the list.
 * apply casts its argument and delegates to extractList.
 */
package cn.dratevan.module.home.common;

import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.PrintList;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;

import java.util.List;

final class ResponseToListMapper<T, R> implements io.reactivex.functions.Function
{
    public static final ResponseToListMapper INSTANCE = new ResponseToListMapper();

    public final Observable<List<PrintList.CartItem>> extractList(Result<PrintList> response)
    {
        Intrinsics.checkParameterIsNotNull(response, "");
        if (response.isSuccess()) {
            Object result = response.getResult();
            // A successful response must carry a result; a null one throws a null-pointer
            // exception here.
            if (result == null) {
                Intrinsics.throwNpe();
            }
            result = Observable.just((Object) ((PrintList) result).getCarts());
            return (Observable) result;
        }
        return Observable.empty();
    }

    @Override
    public Object apply(Object o){
        return extractList((Result) o);
    }

}
