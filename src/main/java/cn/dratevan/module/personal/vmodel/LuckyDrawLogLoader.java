/*
 * Produces the lucky draw log LiveData: the repository's Observable of Results is mapped through
 * LuckyDrawLogItems to a plain list, then wrapped by toResourceLiveData into Resource-bearing
 * LiveData for the list screen.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.LuckyDrawLog;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class LuckyDrawLogLoader extends Lambda<LiveData<Resource<List<LuckyDrawLog>>>> implements Function1<Integer, LiveData<Resource<List<LuckyDrawLog>>>> {
    public static final LuckyDrawLogLoader INSTANCE = new LuckyDrawLogLoader();

    LuckyDrawLogLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    @Override
    public final LiveData<Resource<List<LuckyDrawLog>>> invoke(Integer param) {
        // The Integer argument is unused; each invocation calls getLuckyDrawLogs again and returns
        // a new LiveData.
        Observable source = BbysRepository.INSTANCE.getLuckyDrawLogs()
                .map(LuckyDrawLogItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
