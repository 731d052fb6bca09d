/*
 * Turns a successful printer-count result into a stream of printer groups. It fetches tree levels
 * 3 and 4 for the result's tree code and flattens each response through ParsePrinterGroups.
 */
package cn.dratevan.module.map;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model.result.PrinterCountResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 请求成功时加载第3、4级的打印机分组
 */
final class ExpandPrinterGroups<T, R> implements Function {
    public static final ExpandPrinterGroups INSTANCE = new ExpandPrinterGroups<>();

    public final Observable<PrinterCountResult.PrinterCount> apply(PrinterCountResult it) {
        if (it.isSuccess()) {
            // Level 4 is requested only after the level 3 request completes, so level 3 groups are
            // emitted first.
            return Observable.concat((ObservableSource) BbysRepository.INSTANCE.getTreeByCode(it.getTreeCode(), 3), (ObservableSource) BbysRepository.INSTANCE.getTreeByCode(it.getTreeCode(), 4)).flatMap((Function) ParsePrinterGroups.INSTANCE);
        }
        return Observable.empty();
    }

    @Override
    public Object apply(Object o) {
        return apply((PrinterCountResult) o);
    }
}
