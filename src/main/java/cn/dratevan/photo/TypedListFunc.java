/*
 * Maps a file-server lookup to an upload of the stored files, under the stored print type, on that
 * server through the repository. Success is tested as status == 1 instead of isSuccess(). Any
 * other status emits a single empty list, so downstream still receives one emission, unlike the
 * empty streams of AvatarUploadFunc and OrderRequestFunc.
 */
package cn.dratevan.photo;

import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model.result.UploadResult;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Uploads the files of the given print type to the file server from the result.
 */
final class TypedListFunc<T, R> implements Function<Result<FileServer>, Observable<List<UploadResult>>> {
    final List files;
    final PrintType printType;

    TypedListFunc(PrintType printType, List files) {
        this.printType = printType;
        this.files = files;
    }

    @Override
    public final Observable<List<UploadResult>> apply(Result<FileServer> result) {
        if (result.getStatus() == 1) {
            FileServer fileServer = result.getResult();
            if (fileServer == null) {
                Intrinsics.throwNpe();
            }
            return BbysRepository.INSTANCE.uploadFilesWithServer(fileServer, this.printType, this.files);
        }
        Observable<List<UploadResult>> empty = Observable.just(CollectionsKt.<UploadResult>emptyList());
        return empty;
    }
}
