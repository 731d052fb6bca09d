/*
 * Maps a file-server lookup result to an ID photo order request. On success it posts the stored
 * file id, name, type and suffix, along with the server id and login token, to FILE_SCHEME plus
 * the domain plus /IDPhoto/Order through the repository's cache service. A failed lookup returns
 * an empty stream, so nothing downstream receives a HandleImageResult. A successful lookup that
 * carries no server fails with a null-pointer exception.
 */
package cn.dratevan.photo;

import cn.dratevan.BuildConfig;
import cn.dratevan.app.Prefs;
import cn.dratevan.api.PrinterService;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model.result.HandleImageResult;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Places an ID photo order on the file server from the result.
 */
final class OrderRequestFunc<T, R> implements Function<Result<FileServer>, Observable<HandleImageResult>> {
    /**
     * Together with the fields below, identifies a file by id, name, type and suffix; no file
     * bytes are sent with the order.
     */
    final int fileId;
    final String fileName;
    final int fileType;
    final String suffix;

    OrderRequestFunc(int fileId, String fileName, int fileType, String suffix) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileType = fileType;
        this.suffix = suffix;
    }

    @Override
    public final Observable<HandleImageResult> apply(Result<FileServer> result) {
        if (result.isSuccess()) {
            FileServer fileServer = result.getResult();
            if (fileServer == null) {
                Intrinsics.throwNpe();
            }
            // The scheme is prefixed here, unlike in AvatarUploadFunc: a domain D gives
            // FILE_SCHEME + D + /IDPhoto/Order.
            return PrinterService.DefaultImpls.uploadFileDefault(
                    BbysRepository.INSTANCE.getCacheService(),
                    BuildConfig.FILE_SCHEME + fileServer.getDomain() + "/IDPhoto/Order",
                    this.fileId,
                    this.fileName,
                    this.fileType,
                    this.suffix,
                    fileServer.getServerId(),
                    Prefs.INSTANCE.getLoginUser().getToken(),
                    null,
                    128,
                    null);
        }
        Observable<HandleImageResult> empty = Observable.empty();
        return empty;
    }
}
