/*
 * Turns a fee into LiveData carrying that fee paired with the user summary from the repository's
 * status-count request. Observable.zip joins a one-item fee stream with getStatusCounts through
 * ZipCombiner. Because just(fee) emits once, at most one pair is emitted per fee.
 * PrintConfirmVModel uses INSTANCE as the switchMap function on its fee LiveData.
 */
package cn.dratevan.module.home.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

final class ChargeResultMapper extends Lambda<LiveData<Pair<Float, UserSummary>>>
        implements kotlin.jvm.functions.Function1<Float, LiveData<Pair<Float, UserSummary>>>
{
    public static final ChargeResultMapper INSTANCE = new ChargeResultMapper();

    ChargeResultMapper() {
        super(1);
    }

    @Override
    public final LiveData<Pair<Float, UserSummary>> invoke(Float fee) {
        // zip waits for an item from both sources. If getStatusCounts completes without emitting,
        // no pair is produced for this fee.
        Observable source = Observable.zip((ObservableSource) Observable.just(fee), (ObservableSource) BbysRepository.INSTANCE.getStatusCounts(), (io.reactivex.functions.BiFunction) ZipCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(source, "Observable.zip(Observabl\u2026result\n                })");
        return RxExtensionsKt.toLiveData(source);
    }
}
