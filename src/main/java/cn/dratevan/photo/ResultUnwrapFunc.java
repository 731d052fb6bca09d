/*
 * Extracts the FileServer from a result without looking at its status, failing with a null-pointer
 * exception when the payload is missing.
 */
package cn.dratevan.photo;

import cn.dratevan.model2.FileServer;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ResultUnwrapFunc<T, R> implements Function<Result<FileServer>, FileServer> {
    public static final ResultUnwrapFunc instance = new ResultUnwrapFunc();

    ResultUnwrapFunc() {
    }

    @Override
    public final FileServer apply(Result<FileServer> result) {
        FileServer fileServer = result.getResult();
        if (fileServer == null) {
            Intrinsics.throwNpe();
        }
        return fileServer;
    }
}
