package cn.dratevan.module.home.idphoto.vmodel;

import cn.dratevan.model2.IdPhotoSpec;
import cn.dratevan.model2.IdPhotoSpec.Spec;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class SpecsOfIdPhotoSpecFunc implements Function<IdPhotoSpec, Observable<Spec>> {
    public static final SpecsOfIdPhotoSpecFunc INSTANCE = new SpecsOfIdPhotoSpecFunc();

    @Override
    public final Observable<Spec> apply(IdPhotoSpec it) {
        return Observable.fromIterable(it.getSpecs());
    }
}
