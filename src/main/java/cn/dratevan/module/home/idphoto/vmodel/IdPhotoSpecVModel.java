package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.model2.IdPhotoSpec.Spec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class IdPhotoSpecVModel extends ListVModel<Spec> {
    private final n<Integer> trigger = new n();
    private final LiveData<Resource<List<Spec>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoSpecVModel$load.INSTANCE);

    @Override
    public void onItemUpdated(int page, int pageSize, Spec lastItem) {
    }

    @Override
    public LiveData<Resource<List<Spec>>> getResult() {
        return this.result;
    }

    public final void select(int id) {
        this.trigger.b(id);
    }

    public IdPhotoSpecVModel(Application application) {
        super(application);
    }
}
