package cn.dratevan.module.home.idphoto.vmodel;

import cn.dratevan.model2.IdPhotoSpec;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class IdPhotoSpecsFlattenFunc implements Function<Result<List<IdPhotoSpec>>, Observable<IdPhotoSpec>> {
    public static final IdPhotoSpecsFlattenFunc INSTANCE = new IdPhotoSpecsFlattenFunc();

    @Override
    public final Observable<IdPhotoSpec> apply(Result<List<IdPhotoSpec>> it) {
        if (it.isSuccess()) {
            List<IdPhotoSpec> data = it.getResult();
            if (!data.isEmpty()) {
                return Observable.fromIterable(it.getResult());
            }
        }
        return Observable.empty();
    }
}
