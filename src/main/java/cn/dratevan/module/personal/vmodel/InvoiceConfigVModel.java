package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.model2.InvoiceConfig;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 开具发票配置列表
 */
public final class InvoiceConfigVModel extends ListVModel<InvoiceConfig> {
    private final n<Integer> refreshTrigger = new n<>();
    private final LiveData<Resource<List<InvoiceConfig>>> configs = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) InvoiceConfigLoader.INSTANCE);


    public InvoiceConfigVModel(Application application) {
        super(application);
    }

    @Override
    public void loadPage(int offset, int limit, InvoiceConfig lastItem) {
        refreshTrigger.b(offset);
    }

    @Override
    public LiveData<Resource<List<InvoiceConfig>>> getPages() {
        return configs;
    }
}
