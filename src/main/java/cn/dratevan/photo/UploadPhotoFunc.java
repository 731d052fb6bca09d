/*
 * Sends a prepared image part, with its type and the login token, to FILE_SCHEME plus the server
 * domain plus /IDPhoto. It then passes the response through CutoutResultFunc, built with the same
 * server, so subscribers receive download URLs instead of server file paths.
 */
package cn.dratevan.photo;

import cn.dratevan.BuildConfig;
import cn.dratevan.app.Prefs;
import cn.dratevan.api.PrinterService;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model.result.HandleImageResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.MultipartBody;

/**
 * Uploads an ID photo for cutout to the given file server.
 */
final class UploadPhotoFunc<T, R> implements Function<FileServer, Observable<HandleImageResult>> {
    final MultipartBody.Part filePart;
    final int type;

    UploadPhotoFunc(MultipartBody.Part filePart, int type) {
        this.filePart = filePart;
        this.type = type;
    }

    @Override
    public final Observable<HandleImageResult> apply(FileServer fileServer) {
        PrinterService cacheService = BbysRepository.INSTANCE.getCacheService();
        String url = BuildConfig.FILE_SCHEME + fileServer.getDomain() + "/IDPhoto";
        MultipartBody.Part part = this.filePart;
        // CutoutResultFunc returns failed results unchanged, so only successful responses are
        // rewritten.
        return PrinterService.DefaultImpls.uploadCutoutImageDefault(cacheService, url, part, this.type,
                Prefs.INSTANCE.getLoginUser().getToken(), null, 16, null)
                .map(new CutoutResultFunc<>(fileServer));
    }
}
