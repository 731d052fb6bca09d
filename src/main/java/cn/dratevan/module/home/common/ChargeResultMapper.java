package cn.dratevan.module.home.common;

import a.e.b.j;
import a.e.b.k;
import a.g_2;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;
import io.reactivex.n;

final class ChargeResultMapper extends k
        implements a.e.a.b_2<Float, LiveData<g_2<Float, UserSummary>>>
{
    public static final ChargeResultMapper INSTANCE = new ChargeResultMapper();

    ChargeResultMapper() {
        super(1);
    }

    @Override
    public final LiveData<g_2<Float, UserSummary>> a(Float fee) {
        k_2 source = k_2.b((n) k_2.a(fee), (n) BbysRepository.INSTANCE.getStatusCounts(), (io.reactivex.d.b_2) ZipCombiner.INSTANCE);
        j.a(source, "Observable.zip(Observabl\u2026result\n                })");
        return RxExtensionsKt.toLiveData(source);
    }
}
