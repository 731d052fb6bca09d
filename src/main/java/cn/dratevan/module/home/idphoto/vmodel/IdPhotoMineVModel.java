package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class IdPhotoMineVModel extends ListVModel<Integer> {
    private final MutableLiveData<Integer> trigger = new MutableLiveData<>();
    private final LiveData<Resource<List<Integer>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoMineLoader.INSTANCE);

    @Override
    public void updateRange(int page, int pageSize, Integer lastItem) {
        this.trigger.setValue(page);
    }

    @Override
    public LiveData<Resource<List<Integer>>> getListData() {
        return this.result;
    }

    public IdPhotoMineVModel(Application application) {
        super(application);
    }
}
