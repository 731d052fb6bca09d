package cn.dratevan.module.home.idphoto.vmodel;

import cn.dratevan.model2.IdPhotoSpec;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class IdPhotoVModel$load$1 implements Function<Result<List<IdPhotoSpec>>, List<IdPhotoSpec>> {
    public static final IdPhotoVModel$load$1 INSTANCE = new IdPhotoVModel$load$1();

    @Override
    public final List<IdPhotoSpec> apply(Result<List<IdPhotoSpec>> it) {
        if (it.isSuccess()) {
            return it.getResult();
        }
        return CollectionsKt.emptyList();
    }
}
