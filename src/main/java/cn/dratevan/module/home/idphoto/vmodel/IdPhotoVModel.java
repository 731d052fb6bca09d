package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.IdPhotoSpec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class IdPhotoVModel extends ListVModel<IdPhotoSpec> {
    private final MutableLiveData<Integer> trigger = new MutableLiveData<>();
    private final LiveData<Resource<List<IdPhotoSpec>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoGroupLoader.INSTANCE);

    @Override
    public void updateRange(int page, int pageSize, IdPhotoSpec lastItem) {
        this.trigger.setValue(page);
    }

    @Override
    public LiveData<Resource<List<IdPhotoSpec>>> getListData() {
        return this.result;
    }

    public IdPhotoVModel(Application application) {
        super(application);
    }
}
