/*
 * RxJava map function that unwraps a Result into its list of print prices. When the Result carries
 * no list, it substitutes an empty list, so the dialog's subscriber never receives null. apply
 * casts its argument and delegates to unwrapList.
 */
package cn.dratevan.module.home.common;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.PrintPrice;

import com.calnolor.framework.core.observer.Result;

import java.util.List;

final class ChargingListMapper<T, R> implements io.reactivex.functions.Function
{
    public static final ChargingListMapper INSTANCE = new ChargingListMapper();

    public final List<PrintPrice> unwrapList(Result<List<PrintPrice>> response) {
        Intrinsics.checkParameterIsNotNull(response, "");
        List list = (List)response.getResult();
        // A null payload becomes an empty list, which later renders as empty text.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    @Override
    public Object apply(Object o) {
        return unwrapList((Result) o);
    }
}
