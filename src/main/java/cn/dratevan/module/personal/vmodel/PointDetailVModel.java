/*
 * Backs the point detail list of date headers and records: a paging call posts an offset to
 * refreshTrigger, points is derived from it by switchMap with PointDetailLoader, and getListData
 * returns points.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.entity.ListSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 我的-积分明细
 */
public final class PointDetailVModel extends ListVModel<ListSection> {
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Created once per view model, so observers of getListData keep the same LiveData across
     * refreshes.
     */
    private final LiveData<Resource<List<ListSection>>> points = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) PointDetailLoader.INSTANCE);


    public PointDetailVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, ListSection lastItem) {
        // postValue may run off the main thread; posts handled together deliver only the last
        // offset, which the loader does not read.
        refreshTrigger.postValue(offset);
    }

    @Override
    public LiveData<Resource<List<ListSection>>> getListData() {
        return points;
    }
}
