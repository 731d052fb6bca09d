package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.api.NetworkApi;
import cn.dratevan.model2.LuckyDrawLog;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.List;

final class LuckyDrawLogLoader extends Lambda implements Function1<Integer, LiveData<Resource<List<LuckyDrawLog>>>> {
    public static final LuckyDrawLogLoader INSTANCE = new LuckyDrawLogLoader();

    LuckyDrawLogLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<LuckyDrawLog>>> invoke(Integer param) {
        k_2 source = NetworkApi.INSTANCE.lucky_draw_log()
                .d(LuckyDrawLogItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
