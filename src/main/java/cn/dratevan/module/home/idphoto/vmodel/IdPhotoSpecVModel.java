package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.IdPhotoSpec.Spec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class IdPhotoSpecVModel extends ListVModel<Spec> {
    private final MutableLiveData<Integer> trigger = new MutableLiveData<>();
    private final LiveData<Resource<List<Spec>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoSpecLoader.INSTANCE);

    @Override
    public void updateRange(int page, int pageSize, Spec lastItem) {
    }

    @Override
    public LiveData<Resource<List<Spec>>> getListData() {
        return this.result;
    }

    public final void select(int id) {
        this.trigger.setValue(id);
    }

    public IdPhotoSpecVModel(Application application) {
        super(application);
    }
}
