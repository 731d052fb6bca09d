package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class IdPhotoMineVModel extends ListVModel<Integer> {
    private final n<Integer> trigger = new n();
    private final LiveData<Resource<List<Integer>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoMineVModel$load.INSTANCE);

    @Override
    public void onItemUpdated(int page, int pageSize, Integer lastItem) {
        this.trigger.b(page);
    }

    @Override
    public LiveData<Resource<List<Integer>>> getResult() {
        return this.result;
    }

    public IdPhotoMineVModel(Application application) {
        super(application);
    }
}
