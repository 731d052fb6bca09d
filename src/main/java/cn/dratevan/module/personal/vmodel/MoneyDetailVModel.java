/*
 * Backs the money detail list of date headers and details: a paging call posts an offset to
 * refreshTrigger, details is derived from it by switchMap with MoneyDetailLoader, and getListData
 * returns details.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.entity.SimpleSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

public final class MoneyDetailVModel extends ListVModel<SimpleSection> {

    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Built once at construction; getListData returns this one LiveData for the view model's
     * lifetime.
     */
    private final LiveData<Resource<List<SimpleSection>>> details = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) MoneyDetailLoader.INSTANCE);


    public MoneyDetailVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, SimpleSection lastItem) {
        // postValue may run on any thread; posts handled together collapse to the last offset,
        // which the loader ignores.
        refreshTrigger.postValue(offset);
    }

    @Override
    public LiveData<Resource<List<SimpleSection>>> getListData() {
        return details;
    }

}
