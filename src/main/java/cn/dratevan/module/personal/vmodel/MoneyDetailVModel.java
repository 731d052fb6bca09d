package cn.dratevan.module.personal.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.entity.SimpleSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

public final class MoneyDetailVModel extends ListVModel<SimpleSection> {

    private final n<Integer> refreshTrigger = new n<>();
    private final LiveData<Resource<List<SimpleSection>>> details = LiveDataKt.switchMap((LiveData) refreshTrigger, (Function1) MoneyDetailLoader.INSTANCE);


    public MoneyDetailVModel(Application application) {
        super(application);
    }

    @Override
    public void loadPage(int offset, int limit, SimpleSection lastItem) {
        refreshTrigger.b(offset);
    }

    @Override
    public LiveData<Resource<List<SimpleSection>>> getPages() {
        return details;
    }

}
