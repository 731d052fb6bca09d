package cn.dratevan.receiver;

import a.e.b.j;

import cn.dratevan.app.AppConfig;
import cn.dratevan.entity.PrintFile;
import cn.dratevan.module.personal.doclib.DocLibManager;
import cn.dratevan.photo.ApiRepository;
import cn.dratevan.util.SpecRepository;

import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.d.a_2;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;

final class DownloadCompleteAction implements a_2 {
    final FileMessageData data;
    final RxDownload rxDownload;
    final String url;

    DownloadCompleteAction(FileMessageData fileMessageData, RxDownload rxDownload, String str) {
        this.data = fileMessageData;
        this.rxDownload = rxDownload;
        this.url = str;
    }

    @Override
    public final void a() {
        RxExtensionsKt.withCallback(ApiRepository.INSTANCE.getFileById(this.data.getFile_id()), null, 1, null).k();
        File[] files = this.rxDownload.a(this.url);
        if (files == null) {
            j.a();
        }
        File file = files[0];
        j.a(file, "file");
        String absolutePath = file.getAbsolutePath();
        j.a(absolutePath, "file.absolutePath");
        DocLibManager.INSTANCE.addFiles(new PrintFile[]{new PrintFile(0, null, absolutePath, 0L, 0L, null, false, false, 251, null)});
        SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getDownloadCompleteCode());
    }
}
