package cn.dratevan.module.home.idphoto.vmodel;

import android.arch.lifecycle.LiveData;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdPhotoMineLoader extends Lambda<LiveData<Resource<List<Integer>>>> implements Function1<Integer, LiveData<Resource<List<Integer>>>> {
    public static final IdPhotoMineLoader INSTANCE = new IdPhotoMineLoader();

    IdPhotoMineLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<Integer>>> invoke(Integer it) {
        Observable observable = Observable.fromIterable((Iterable) CollectionsKt.listOf(new Integer[]{1, 2, 3, 4, 5})).toList().toObservable();
        return RxExtensionsKt.toResourceLiveData(observable);
    }
}
