/*
 * Uploads one print file to a URL fixed at construction. It opens the file at the PrintFile's
 * path, wraps it as a multipart "file" part typed by its MIME type, and sends it through the
 * repository's cache service. The print-type code, the server domain and id, and the login token
 * go with it. Each PrintFile maps to its own upload Observable.
 */
package cn.dratevan.photo;

import cn.dratevan.app.Prefs;
import cn.dratevan.common.FileUtils;
import cn.dratevan.entity.PrintFile;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.api.PrinterService;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model.result.UploadResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

final class FileUploadFunc<T, R> implements Function<PrintFile, Observable<UploadResult>> {
    /**
     * Supplies the domain and id sent with every upload; the target URL comes separately in
     * uploadUrl.
     */
    final FileServer fileServer;
    final PrintType printType;
    final String uploadUrl;

    FileUploadFunc(String uploadUrl, PrintType printType, FileServer fileServer) {
        this.uploadUrl = uploadUrl;
        this.printType = printType;
        this.fileServer = fileServer;
    }

    @Override
    public final Observable<UploadResult> apply(PrintFile printFile) {
        // RequestBody.create reads the file's contents only when the request body is written, not
        // at this point.
        File file = new File(printFile.getPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        PrinterService cacheService = BbysRepository.INSTANCE.getCacheService();
        String url = this.uploadUrl;
        return PrinterService.DefaultImpls.uploadDocumentDefault(cacheService, url, filePart, this.printType.getCode(),
                this.fileServer.getDomain(), this.fileServer.getServerId(), Prefs.INSTANCE.getLoginUser().getToken(),
                null, 64, null);
    }
}
