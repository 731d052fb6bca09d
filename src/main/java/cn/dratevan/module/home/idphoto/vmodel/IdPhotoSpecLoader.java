package cn.dratevan.module.home.idphoto.vmodel;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.IdPhotoSpec.Spec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdPhotoSpecLoader extends Lambda<LiveData<Resource<List<Spec>>>> implements Function1<Integer, LiveData<Resource<List<Spec>>>> {
    public static final IdPhotoSpecLoader INSTANCE = new IdPhotoSpecLoader();

    IdPhotoSpecLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<Spec>>> invoke(Integer it) {
        Observable source;
        if (it != null && it == -1) {
            source = BbysRepository.INSTANCE.fetchCertificatesList("group", Integer.MAX_VALUE);
        } else {
            source = BbysRepository.INSTANCE.fetchCertificatesList(String.valueOf(it.intValue()), Integer.MAX_VALUE);
        }

        Observable observable = source.flatMap((Function) IdPhotoSpecsFlattenFunc.INSTANCE).flatMap((Function) SpecsOfIdPhotoSpecFunc.INSTANCE).toList().toObservable();
        return RxExtensionsKt.toResourceLiveData(observable);
    }
}
