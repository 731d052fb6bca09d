package cn.dratevan.module.home.common;

import a.e.b.j;
import a.g_2;
import a.i_2;

import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;

final class ZipCombiner<T1, T2, R>
        implements io.reactivex.d.b_2<Float, Result<UserSummary>, g_2<Float, UserSummary>>
{
    public static final ZipCombiner INSTANCE = new ZipCombiner();

    // Pairs the fee with the summary from the second request.
    @Override
    public final g_2<Float, UserSummary> a(Float fee, Result<UserSummary> result) {
        j.b(fee, "");
        j.b(result, "");
        return i_2.a(fee, result.getResult());
    }
}
