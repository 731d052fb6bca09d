package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.api.NetworkApi;
import cn.dratevan.entity.ListSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.List;

final class PointDetailLoader extends Lambda implements Function1<Integer, LiveData<Resource<List<ListSection>>>> {
    public static final PointDetailLoader INSTANCE = new PointDetailLoader();

    PointDetailLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<ListSection>>> invoke(Integer param) {
        // 两个参数都取默认值（掩码 3）
        k_2 source = NetworkApi.accumulate_points$default(NetworkApi.INSTANCE, 0, 0, 3, null)
                .d(PointDetailExtractItems.INSTANCE)
                .d(PointDetailGroupByDay.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
