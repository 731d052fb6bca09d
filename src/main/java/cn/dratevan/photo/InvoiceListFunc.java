/*
 * Switches a stream over to uploading invoices. It sends the list captured at construction to the
 * default server as PrintType.INVOICE and returns the repository's stream of upload results.
 */
package cn.dratevan.photo;

import cn.dratevan.entity.PrintFile;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.model.result.UploadResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class InvoiceListFunc<T, R> implements Function<List<PrintFile>, Observable<List<UploadResult>>> {
    /**
     * Files to upload, fixed at construction and reused on every apply call.
     */
    final List files;

    InvoiceListFunc(List files) {
        this.files = files;
    }

    @Override
    public final Observable<List<UploadResult>> apply(List<PrintFile> list) {
        return BbysRepository.INSTANCE.uploadFilesToDefaultServer(PrintType.INVOICE, this.files);
    }
}
