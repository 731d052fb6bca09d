package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.model2.IdPhotoSpec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class IdPhotoVModel extends ListVModel<IdPhotoSpec> {
    private final n<Integer> trigger = new n();
    private final LiveData<Resource<List<IdPhotoSpec>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoVModel$load.INSTANCE);

    @Override
    public void onItemUpdated(int page, int pageSize, IdPhotoSpec lastItem) {
        this.trigger.b(page);
    }

    @Override
    public LiveData<Resource<List<IdPhotoSpec>>> getResult() {
        return this.result;
    }

    public IdPhotoVModel(Application application) {
        super(application);
    }
}
