/*
 * Produces the point detail LiveData: the repository's PointDetail request is reduced to its
 * records by PointDetailExtractItems, grouped into date sections by PointDetailGroupByDay, then
 * wrapped by toResourceLiveData.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.entity.ListSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class PointDetailLoader extends Lambda<LiveData<Resource<List<ListSection>>>> implements Function1<Integer, LiveData<Resource<List<ListSection>>>> {
    public static final PointDetailLoader INSTANCE = new PointDetailLoader();

    PointDetailLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    /**
     * The Integer argument is unused, so every page request makes the same getPageDefaults call;
     * extraction must come first because grouping expects a plain record list.
     */
    @Override
    public final LiveData<Resource<List<ListSection>>> invoke(Integer param) {
        // 两个参数都取默认值（掩码 3）
        Observable source = BbysRepository.getPageDefaults(BbysRepository.INSTANCE, 0, 0, 3, null)
                .map(PointDetailExtractItems.INSTANCE)
                .map(PointDetailGroupByDay.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
