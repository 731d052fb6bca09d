package cn.dratevan.module.home.idphoto.vmodel;

import android.arch.lifecycle.LiveData;

import cn.dratevan.network.NetworkApi;
import cn.dratevan.model2.IdPhotoSpec.Spec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdPhotoSpecVModel$load extends Lambda implements Function1<Integer, LiveData<Resource<List<Spec>>>> {
    public static final IdPhotoSpecVModel$load INSTANCE = new IdPhotoSpecVModel$load();

    IdPhotoSpecVModel$load() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<Spec>>> invoke(Integer it) {
        Observable source;
        if (it != null && it == -1) {
            source = NetworkApi.INSTANCE.fetch_certificates("group", Integer.MAX_VALUE);
        } else {
            source = NetworkApi.fetch_spec_by_groupid$default(NetworkApi.INSTANCE, String.valueOf(it.intValue()), 0, 2, null);
        }

        Observable observable = source.c((Function) IdPhotoSpecVModel$load$1.INSTANCE).c((Function) IdPhotoSpecVModel$load$2.INSTANCE).toList().toObservable();
        return RxExtensionsKt.toResourceLiveData(observable);
    }
}
