/*
 * Runs once a download finishes: it starts a getCameraFileResponse request for the file's id,
 * copies the first downloaded file for this URL into the document library, and then sends the
 * download-complete message code.
 */
package cn.dratevan.receiver;

import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.app.AppConfig;
import cn.dratevan.entity.PrintFile;
import cn.dratevan.module.personal.doclib.DocLibManager;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.util.SpecRepository;

import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.functions.Action;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;

final class DownloadCompleteAction implements Action {
    final FileMessageData data;
    final RxDownload rxDownload;
    final String url;

    DownloadCompleteAction(FileMessageData fileMessageData, RxDownload rxDownload, String str) {
        this.data = fileMessageData;
        this.rxDownload = rxDownload;
        this.url = str;
    }

    @Override
    public final void run() {
        // The request is subscribed but not awaited, so the copy below runs without waiting for
        // its result.
        RxExtensionsKt.withCallback(BbysRepository.INSTANCE.getCameraFileResponse(this.data.getFile_id()), null).subscribe();
        File[] files = this.rxDownload.getRealFiles(this.url);
        // If getRealFiles returns null the action ends with a NullPointerException; an empty array
        // would fail at index 0.
        if (files == null) {
            Intrinsics.throwNpe();
        }
        File file = files[0];
        Intrinsics.checkExpressionValueIsNotNull(file, "file");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
        DocLibManager.INSTANCE.copyToCopyLibrary(new PrintFile[]{new PrintFile(0, null, absolutePath, 0L, 0L, null, false, false, 251, null)});
        SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getDownloadCompleteCode());
    }
}
