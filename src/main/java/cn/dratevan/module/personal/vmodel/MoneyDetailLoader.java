/*
 * Produces the money detail LiveData: account details from the repository are unwrapped by
 * MoneyDetailItems, grouped into date sections by MoneyDetailGroupByDay, then wrapped by
 * toResourceLiveData.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.entity.SimpleSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class MoneyDetailLoader extends Lambda<LiveData<Resource<List<SimpleSection>>>> implements Function1<Integer, LiveData<Resource<List<SimpleSection>>>> {
    public static final MoneyDetailLoader INSTANCE = new MoneyDetailLoader();

    MoneyDetailLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    @Override
    public final LiveData<Resource<List<SimpleSection>>> invoke(Integer param) {
        // Unwrapping must come before grouping, since grouping takes a plain list; a failed Result
        // reaches grouping as an empty list and yields no sections.
        Observable source = BbysRepository.INSTANCE.getAccountDetailList()
                .map(MoneyDetailItems.INSTANCE)
                .map(MoneyDetailGroupByDay.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
