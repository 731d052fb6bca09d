/*
 * Backs the printer list: a paging call posts to refreshTrigger, printers is derived from it by
 * switchMap with PrinterLoader, and getListData returns printers.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 打印机列表
 */
public final class PrinterVModel extends ListVModel<Printer> {
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Built once at construction; getListData returns this one LiveData for the view model's
     * lifetime.
     */
    private final LiveData<Resource<List<Printer>>> printers = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) PrinterLoader.INSTANCE);


    public PrinterVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, Printer lastItem) {
        // Posts 0 whatever offset is passed; LiveData does not skip a value equal to the last one,
        // so repeated posts of 0 still notify observers of refreshTrigger.
        refreshTrigger.postValue(0);
    }

    @Override
    public LiveData<Resource<List<Printer>>> getListData() {
        return printers;
    }

}
