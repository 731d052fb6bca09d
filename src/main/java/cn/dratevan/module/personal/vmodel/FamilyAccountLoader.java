/*
 * Produces the family account LiveData: the repository's Observable of Results is mapped through
 * FamilyAccountItems to a plain list, then wrapped by toResourceLiveData into Resource-bearing
 * LiveData for the list screen.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.FamilyAccount;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

final class FamilyAccountLoader extends Lambda<LiveData<Resource<List<FamilyAccount>>>> implements Function1<Integer, LiveData<Resource<List<FamilyAccount>>>> {
    public static final FamilyAccountLoader INSTANCE = new FamilyAccountLoader();

    FamilyAccountLoader() {
        // The arity passed to Kotlin's Lambda is 1, matching the single Integer that invoke takes.
        super(1);
    }

    @Override
    public final LiveData<Resource<List<FamilyAccount>>> invoke(Integer param) {
        // The Integer argument never reaches the request; each invocation builds a new chain from
        // getFamilyAccounts and a new LiveData.
        Observable source = BbysRepository.INSTANCE.getFamilyAccounts()
                .map(FamilyAccountItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
