/*
 * Backs the family account list: ListVModel's paging call posts an offset to refreshTrigger,
 * accounts is derived from that trigger through switchMap with FamilyAccountLoader, and
 * getListData hands accounts to the list.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.FamilyAccount;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

/**
 * 家庭成员列表
 */
public final class FamilyAccountVModel extends ListVModel<FamilyAccount> {
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Built once at construction and then returned unchanged by getListData, so observers keep a
     * single LiveData across every refresh.
     */
    private final LiveData<Resource<List<FamilyAccount>>> accounts = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) FamilyAccountLoader.INSTANCE);


    public FamilyAccountVModel(Application application) {
        super(application);
    }

    @Override
    public void updateRange(int offset, int limit, FamilyAccount lastItem) {
        // postValue may be called from any thread; several posts handled together collapse to the
        // last offset, which the loader ignores anyway.
        refreshTrigger.postValue(offset);
    }

    @Override
    public LiveData<Resource<List<FamilyAccount>>> getListData() {
        return accounts;
    }
}
