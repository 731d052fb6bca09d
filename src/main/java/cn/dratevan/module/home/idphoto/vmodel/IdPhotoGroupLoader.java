package cn.dratevan.module.home.idphoto.vmodel;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.IdPhotoSpec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdPhotoGroupLoader extends Lambda<LiveData<Resource<List<IdPhotoSpec>>>> implements Function1<Integer, LiveData<Resource<List<IdPhotoSpec>>>> {
    public static final IdPhotoGroupLoader INSTANCE = new IdPhotoGroupLoader();

    IdPhotoGroupLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<IdPhotoSpec>>> invoke(Integer it) {
        Observable observable = BbysRepository.INSTANCE.fetchCertificatesList("group", 2).map((Function) IdPhotoSpecsUnwrapFunc.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(observable);
    }
}
