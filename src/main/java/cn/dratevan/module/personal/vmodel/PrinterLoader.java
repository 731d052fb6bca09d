/*
 * Produces the printer LiveData: the repository's Observable of Results is mapped through
 * PrinterItems to a plain list, then wrapped by toResourceLiveData into Resource-bearing LiveData.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class PrinterLoader extends Lambda<LiveData<Resource<List<Printer>>>> implements Function1<Integer, LiveData<Resource<List<Printer>>>> {
    public static final PrinterLoader INSTANCE = new PrinterLoader();

    PrinterLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    @Override
    public final LiveData<Resource<List<Printer>>> invoke(Integer param) {
        // The fixed argument 1 goes to getTreeList whatever Integer arrives, and each call builds
        // a new LiveData.
        Observable source = BbysRepository.INSTANCE.getTreeList(1)
                .map(PrinterItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
