/*
 * Produces the invoice log LiveData: the repository's Observable of Results is mapped through
 * InvoiceLogItems to a plain list, then wrapped by toResourceLiveData into Resource-bearing
 * LiveData for the list screen.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.InvoiceLog;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class InvoiceLogLoader extends Lambda<LiveData<Resource<List<InvoiceLog>>>> implements Function1<Integer, LiveData<Resource<List<InvoiceLog>>>> {
    public static final InvoiceLogLoader INSTANCE = new InvoiceLogLoader();

    InvoiceLogLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    @Override
    public final LiveData<Resource<List<InvoiceLog>>> invoke(Integer param) {
        // The fixed argument 9 goes to getInvoiceLogList whatever Integer arrives, so every page
        // request builds the same query.
        Observable source = BbysRepository.INSTANCE.getInvoiceLogList(9)
                .map(InvoiceLogItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
