package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.api.NetworkApi;
import cn.dratevan.model2.FamilyAccount;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.List;

final class FamilyAccountLoader extends Lambda implements Function1<Integer, LiveData<Resource<List<FamilyAccount>>>> {
    public static final FamilyAccountLoader INSTANCE = new FamilyAccountLoader();

    FamilyAccountLoader() {
        super(1);
    }

    @Override
    public final LiveData<Resource<List<FamilyAccount>>> invoke(Integer param) {
        k_2 source = NetworkApi.INSTANCE.family_accout()
                .d(FamilyAccountItems.INSTANCE);
        return RxExtensionsKt.toResourceLiveData(source);
    }
}
