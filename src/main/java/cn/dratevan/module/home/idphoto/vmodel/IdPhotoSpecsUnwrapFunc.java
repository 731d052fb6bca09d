package cn.dratevan.module.home.idphoto.vmodel;

import cn.dratevan.model2.IdPhotoSpec;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class IdPhotoSpecsUnwrapFunc implements Function<Result<List<IdPhotoSpec>>, List<IdPhotoSpec>> {
    public static final IdPhotoSpecsUnwrapFunc INSTANCE = new IdPhotoSpecsUnwrapFunc();

    @Override
    public final List<IdPhotoSpec> apply(Result<List<IdPhotoSpec>> it) {
        if (it.isSuccess()) {
            return it.getResult();
        }
        return CollectionsKt.emptyList();
    }
}
