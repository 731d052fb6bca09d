package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.api.NetworkApi;
import cn.dratevan.model2.InvoiceConfig;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.List;

final class InvoiceConfigLoader extends Lambda implements Function1<Integer, LiveData<Resource<List<InvoiceConfig>>>> {
    public static final InvoiceConfigLoader INSTANCE = new InvoiceConfigLoader();

    InvoiceConfigLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<InvoiceConfig>>> invoke(Integer param) {
        k_2 source = NetworkApi.INSTANCE.invoice_configs()
                .d(InvoiceConfigItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
