/*
 * Backs the invoice config list: a paging call from ListVModel posts an offset to refreshTrigger,
 * configs is derived from that trigger by switchMap with InvoiceConfigLoader, and getListData
 * exposes configs.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.InvoiceConfig;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 开具发票配置列表
 */
public final class InvoiceConfigVModel extends ListVModel<InvoiceConfig> {
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Created once per view model, so getListData always returns this same LiveData however many
     * refreshes happen.
     */
    private final LiveData<Resource<List<InvoiceConfig>>> configs = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) InvoiceConfigLoader.INSTANCE);


    public InvoiceConfigVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, InvoiceConfig lastItem) {
        // postValue may run on any thread; posts handled together deliver only the last offset,
        // and the loader does not read that offset.
        refreshTrigger.postValue(offset);
    }

    @Override
    public LiveData<Resource<List<InvoiceConfig>>> getListData() {
        return configs;
    }
}
