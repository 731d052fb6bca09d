/*
 * Uploads a prepared multipart image, with the type, key and login token, to a server's
 * /IDPhoto/PrintPreview path. It then maps the response through PrintPreviewResultFunc, built with
 * the same server.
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
 * Uploads an image for a print preview to the given file server.
 */
final class PrintPreviewFunc<T, R> implements Function<FileServer, Observable<HandleImageResult>> {
    /**
     * Part built by the caller and passed on unchanged, so its form name and media type are the
     * caller's.
     */
    final MultipartBody.Part filePart;
    final String key;
    final int type;

    PrintPreviewFunc(MultipartBody.Part filePart, int type, String key) {
        this.filePart = filePart;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Observable<HandleImageResult> apply(FileServer fileServer) {
        PrinterService cacheService = BbysRepository.INSTANCE.getCacheService();
        String url = BuildConfig.FILE_SCHEME + fileServer.getDomain() + "/IDPhoto/PrintPreview";
        MultipartBody.Part part = this.filePart;

        // The mapper receives the same FileServer instance that produced the upload URL.
        return PrinterService.DefaultImpls.uploadPrintPreviewImageDefault(cacheService, url, part, this.type, this.key,
                Prefs.INSTANCE.getLoginUser().getToken(), null, 32, null)
                .map(new PrintPreviewResultFunc<>(fileServer));
    }
}
