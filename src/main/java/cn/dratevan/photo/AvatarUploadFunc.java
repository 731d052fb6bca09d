/*
 * Maps a file-server lookup result to an avatar upload. On success it builds a multipart "file"
 * part from the stored avatar file, typed by its MIME type. It then sends the part to the server's
 * /Upload/Avatar path through the repository's cache service, together with the server domain and
 * id and the login token. On failure it returns an empty stream, so a subscriber sees completion
 * with no UploadResult.
 */
package cn.dratevan.photo;

import cn.dratevan.app.Prefs;
import cn.dratevan.common.FileUtils;
import cn.dratevan.api.PrinterService;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model.result.UploadResult;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the user avatar to the file server from the result.
 */
final class AvatarUploadFunc<T, R> implements Function<Result<FileServer>, Observable<UploadResult>> {
    /**
     * Avatar file given at construction; each apply call reads its MIME type, name and contents.
     */
    final File avatarFile;

    AvatarUploadFunc(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    @Override
    public final Observable<UploadResult> apply(Result<FileServer> result) {
        if (result.isSuccess()) {
            FileServer fileServer = result.getResult();
            // A successful result must carry a server; a missing one fails the stream with a
            // null-pointer exception instead of falling back to the empty stream.
            if (fileServer == null) {
                Intrinsics.throwNpe();
            }
            // Nothing is prefixed to the domain here, so a domain D gives the URL D/Upload/Avatar.
            String uploadUrl = fileServer.getDomain() + "/Upload/Avatar";
            RequestBody requestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(this.avatarFile)), this.avatarFile);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", this.avatarFile.getName(), requestBody);
            PrinterService cacheService = BbysRepository.INSTANCE.getCacheService();
            // The -1 sits in the position where FileUploadFunc passes PrintType.getCode().
            return PrinterService.DefaultImpls.uploadDocumentDefault(cacheService, uploadUrl, filePart, -1,
                    fileServer.getDomain(), fileServer.getServerId(), Prefs.INSTANCE.getLoginUser().getToken(), null,
                    64, null);
        }
        Observable<UploadResult> empty = Observable.empty();
        return empty;
    }
}
