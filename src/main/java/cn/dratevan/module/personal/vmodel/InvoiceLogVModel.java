/*
 * Backs the invoice log list: ListVModel's paging call posts an offset to refreshTrigger, logs is
 * derived from it by switchMap with InvoiceLogLoader, and getListData returns logs.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.InvoiceLog;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 开具发票-发票记录
 */
public final class InvoiceLogVModel extends ListVModel<InvoiceLog> {
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Built once at construction; getListData hands out this one LiveData for the view model's
     * lifetime.
     */
    private final LiveData<Resource<List<InvoiceLog>>> logs = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) InvoiceLogLoader.INSTANCE);


    public InvoiceLogVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, InvoiceLog lastItem) {
        // postValue may be called off the main thread; posts handled together keep only the last
        // offset, which the loader never reads.
        refreshTrigger.postValue(offset);
    }

    @Override
    public LiveData<Resource<List<InvoiceLog>>> getListData() {
        return logs;
    }
}
