/*
 * Produces the invoice config LiveData: the repository's Observable of Results is mapped through
 * InvoiceConfigItems to a plain list, then wrapped by toResourceLiveData into Resource-bearing
 * LiveData for the list screen.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.InvoiceConfig;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class InvoiceConfigLoader extends Lambda<LiveData<Resource<List<InvoiceConfig>>>> implements Function1<Integer, LiveData<Resource<List<InvoiceConfig>>>> {
    public static final InvoiceConfigLoader INSTANCE = new InvoiceConfigLoader();

    InvoiceConfigLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    @Override
    public final LiveData<Resource<List<InvoiceConfig>>> invoke(Integer param) {
        // The Integer argument is unused; each invocation builds a fresh chain from
        // getInvoiceConfigs and returns a new LiveData.
        Observable source = BbysRepository.INSTANCE.getInvoiceConfigs()
                .map(InvoiceConfigItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
