package cn.dratevan.module.home.photoprint.vmodel;

import a.a.i;
import a.e.a.b_2;
import a.e.b.j;
import a.e.b.k;
import a.g_2;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;
import android.net.Uri;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.List;

public final class PhotoSelectedVModel extends ListVModel {
    
    private List<? extends g_2<? extends Uri, Boolean>> photoUris = i.a();
    
    private final n<Integer> refreshTrigger = new n();
    
    private final LiveData<Resource<List<g_2<Uri, Boolean>>>> resultLiveData;

    public PhotoSelectedVModel(Application application) {
        super(application);
        j.b(application, "application");
        // Every refresh emits the current photo list as a resource
        final class PhotoListLoader extends k
                implements b_2<Integer, LiveData<Resource<List<g_2<Uri, Boolean>>>>> {
            PhotoListLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<g_2<Uri, Boolean>>>> a(Integer integer) {
                k_2 observable = k_2.a((Object) PhotoSelectedVModel.access$getPhotoUris$p(PhotoSelectedVModel.this));
                j.a(observable, "Observable.just(photoUris)");
                return RxExtensionsKt.toResourceLiveData(observable);
            }
        }
        this.resultLiveData = LiveDataKt.switchMap((LiveData) this.refreshTrigger, (b_2) new PhotoListLoader());
    }

    public static final List access$getPhotoUris$p(PhotoSelectedVModel $this) {
        return $this.photoUris;
    }

    public void refresh(int offset, int limit, g_2<? extends Uri, Boolean> keyValueData) {
        this.refreshTrigger.b(Integer.valueOf(offset));
    }

    @Override
    public void refresh(int offset, int limit, Object keyValueData) {
        refresh(offset, limit, (g_2) keyValueData);
    }

    public final void setPhotoUris(List<? extends g_2<? extends Uri, Boolean>> list) {
        j.b(list, "photoUris");
        this.photoUris = list;
    }

    @Override
    public LiveData<Resource<List<g_2<Uri, Boolean>>>> getListData() {
        return this.resultLiveData;
    }
}
