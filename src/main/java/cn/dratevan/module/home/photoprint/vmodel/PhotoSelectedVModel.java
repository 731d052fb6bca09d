/*
 * Exposes an in-memory list of photo URIs, each paired with a Boolean flag, as list data for the
 * framework's list view model. setPhotoUris only stores the list, and nothing is emitted until
 * refresh or updateRange pushes a value into refreshTrigger. switchMap then turns that value into
 * a one-item Observable holding whatever list is current at that moment. Offset, limit and the key
 * argument do not filter anything, so every refresh delivers the whole list.
 */
package cn.dratevan.module.home.photoprint.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

public final class PhotoSelectedVModel extends ListVModel {
    
    /**
     * Starts empty, so a refresh before setPhotoUris delivers an empty list.
     */
    private List<? extends Pair<? extends Uri, Boolean>> photoUris = CollectionsKt.emptyList();
    
    /**
     * Carries only the offset, and the loader ignores it and reads photoUris instead.
     */
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData();
    
    private final LiveData<Resource<List<Pair<Uri, Boolean>>>> resultLiveData;

    public PhotoSelectedVModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        // Every refresh emits the current photo list as a resource
        final class PhotoListLoader extends Lambda<LiveData<Resource<List<Pair<Uri, Boolean>>>>>
                implements Function1<Integer, LiveData<Resource<List<Pair<Uri, Boolean>>>>> {
            PhotoListLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<Pair<Uri, Boolean>>>> invoke(Integer integer) {
                // Observable.just captures the list reference at trigger time, so a later
                // setPhotoUris is only seen after another refresh.
                Observable observable = Observable.just((Object) PhotoSelectedVModel.access$getPhotoUris$p(PhotoSelectedVModel.this));
                Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(photoUris)");
                return RxExtensionsKt.toResourceLiveData(observable);
            }
        }
        this.resultLiveData = LiveDataKt.switchMap((LiveData) this.refreshTrigger, (Function1) new PhotoListLoader());
    }

    public static final List access$getPhotoUris$p(PhotoSelectedVModel model) {
        return model.photoUris;
    }

    public void refresh(int offset, int limit, Pair<? extends Uri, Boolean> keyValueData) {
        // MutableLiveData.setValue must be called on the main thread.
        this.refreshTrigger.setValue(Integer.valueOf(offset));
    }

    @Override
    public void updateRange(int offset, int limit, Object keyValueData) {
        // The cast requires the key to be a Pair or null; any other type throws
        // ClassCastException.
        refresh(offset, limit, (Pair) keyValueData);
    }

    public final void setPhotoUris(List<? extends Pair<? extends Uri, Boolean>> list) {
        Intrinsics.checkParameterIsNotNull(list, "photoUris");
        this.photoUris = list;
    }

    @Override
    public LiveData<Resource<List<Pair<Uri, Boolean>>>> getListData() {
        return this.resultLiveData;
    }
}
