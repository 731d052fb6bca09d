/*
 * RxJava mapping function that turns one printer-list result into a stream of single printers. A
 * failed result or a null list emits nothing and completes at once.
 */
package cn.dratevan.module.map;

import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 请求成功时逐个发射打印机
 */
final class ParsePrinters<T, R> implements Function {
    public static final ParsePrinters INSTANCE = new ParsePrinters<>();

    public final Observable<Printer> apply(Result<List<Printer>> it) {
        if (it.isSuccess() && it.getResult() != null) {
            return Observable.fromIterable(it.getResult());
        }
        return Observable.empty();
    }

    @Override
    public Object apply(Object o) {
        // Entry point of the raw Function interface: it casts the argument to Result and calls the
        // typed apply, so an argument of any other type throws ClassCastException.
        return apply((Result) o);
    }
}
