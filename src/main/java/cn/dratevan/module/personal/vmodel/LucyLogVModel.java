/*
 * Backs the lucky draw log list: a paging call from ListVModel posts an offset to refreshTrigger,
 * logs is derived from it by switchMap with LuckyDrawLogLoader, and getListData returns logs.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.LuckyDrawLog;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 抽奖记录
 */
public final class LucyLogVModel extends ListVModel<LuckyDrawLog> {

    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Created once per view model, so observers of getListData keep one LiveData across refreshes.
     */
    private final LiveData<Resource<List<LuckyDrawLog>>> logs = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) LuckyDrawLogLoader.INSTANCE);


    public LucyLogVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, LuckyDrawLog lastItem) {
        // postValue may run on any thread; posts handled together deliver only the last offset,
        // and the loader ignores its value.
        refreshTrigger.postValue(offset);
    }

    @Override
    public LiveData<Resource<List<LuckyDrawLog>>> getListData() {
        return logs;
    }
}
