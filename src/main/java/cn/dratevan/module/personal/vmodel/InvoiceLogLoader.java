package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.api.NetworkApi;
import cn.dratevan.model2.InvoiceLog;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.List;

final class InvoiceLogLoader extends Lambda implements Function1<Integer, LiveData<Resource<List<InvoiceLog>>>> {
    public static final InvoiceLogLoader INSTANCE = new InvoiceLogLoader();

    InvoiceLogLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<InvoiceLog>>> invoke(Integer param) {
        k_2 source = NetworkApi.INSTANCE.invoice_log_list(9)
                .d(InvoiceLogItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
