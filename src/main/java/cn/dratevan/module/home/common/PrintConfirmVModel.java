/*
 * View model for print confirmation: it loads cart items for the current print type and derives a
 * charge result from the order total. updateRange pushes the page into refreshTrigger, and a
 * switchMap turns each page into a Resource LiveData through ResultListProvider. Each cart
 * response also posts its amount on the UI thread into feeLiveData. A second switchMap feeds each
 * fee to ChargeResultMapper, which yields the fee paired with the user summary.
 */
package cn.dratevan.module.home.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.Observable;

import java.util.List;

public final class PrintConfirmVModel
        extends ListVModel<PrintList.CartItem> {

    public PrintConfirmVModel(Application application) {
        super(application);
        // Field initializers run right after super() and before this line, so refreshTrigger and
        // feeLiveData are already set when these switchMaps use them.
        this.resultList = LiveDataKt.switchMap((LiveData) this.refreshTrigger, (kotlin.jvm.functions.Function1) new ResultListProvider(application));
        this.chargeResult = LiveDataKt.switchMap((LiveData) this.feeLiveData, (kotlin.jvm.functions.Function1) ChargeResultMapper.INSTANCE);

    }

    /**
     * Read when page 1 is requested, not at construction, so it must be set before the first
     * refresh.
     */
    private PrintType printType = PrintType.DOC;
    private final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<Integer>();
    /**
     * Written only by FeeUpdater on the UI thread. Each new fee replaces the charge source behind
     * chargeResult.
     */
    private final MutableLiveData<Float> feeLiveData = new MutableLiveData();
    private final LiveData<Pair<Float, UserSummary>> chargeResult;

    public final PrintType getPrintType() {
        return this.printType;
    }

    public final void setPrintType(PrintType printType) {
        Intrinsics.checkParameterIsNotNull(printType, "<set-?>");
        this.printType = printType;
    }


    public final MutableLiveData<Float> getFeeLiveData() {
        return this.feeLiveData;
    }

    public final LiveData<Pair<Float, UserSummary>> getChargeResult() {
        return chargeResult;
    }


    private final LiveData<Resource<List<PrintList.CartItem>>> resultList;

    @Override
    public LiveData<Resource<List<PrintList.CartItem>>> getListData() {
        return resultList;
    }

    @Override
    public void updateRange(int page, int pageSize, PrintList.CartItem lastItem) {
        // Only the page is used; pageSize and lastItem are ignored. LiveData.setValue must run on
        // the main thread.
        refreshTrigger.setValue(Integer.valueOf(page));
    }

    // Fetches the cart only for the first page; the order total is published on the main thread.
    final class ResultListProvider extends Lambda<LiveData<Resource<List<PrintList.CartItem>>>>
            implements kotlin.jvm.functions.Function1<Integer, LiveData<Resource<List<PrintList.CartItem>>>> {
        private final Application application;

        ResultListProvider(Application application) {
            super(1);
            this.application = application;
        }

        @Override
        public final LiveData<Resource<List<PrintList.CartItem>>> invoke(Integer page) {
            Observable source;
            // A null page or any page other than 1 maps to an empty Observable, so loading more
            // adds no items. Example: updateRange(2, 20, item) produces a source that completes
            // without data.
            if (page == null || page.intValue() != 1) {
                source = Observable.empty();
            } else {
                source = BbysRepository.INSTANCE.getOrdersBySource(getPrintType(), "")
                        .doOnNext((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer<Result<PrintList>>() {
                            @Override
                            public final void accept(Result<PrintList> result) {
                                // doOnNext runs on whatever thread the request emits on. The fee
                                // is therefore handed to the UI thread, where FeeUpdater calls
                                // setValue.
                                org.jetbrains.anko.AsyncKt.runOnUiThread((Context) application, (kotlin.jvm.functions.Function1) new FeeUpdater(result));
                            }
                        }).flatMap((io.reactivex.functions.Function) ResponseToListMapper.INSTANCE);
            }
            Intrinsics.checkExpressionValueIsNotNull(source, "if (it == 1) {\n         \u2026tList.Param>>()\n        }");
            return RxExtensionsKt.toResourceLiveData(source);
        }
    }

    /**
     * Runs on the UI thread with the application context as receiver and publishes the order
     * amount from one cart response.
     */
    final class FeeUpdater extends Lambda implements kotlin.jvm.functions.Function1 {
        private final Result<PrintList> result;

        FeeUpdater(Result<PrintList> result) {
            super(1);
            this.result = result;
        }

        @Override
        public Object invoke(Object o) {
            invoke((Context) o);
            return Unit.INSTANCE;
        }

        public final void invoke(Context receiver) {
            MutableLiveData<Float> target = getFeeLiveData();
            PrintList printList = (PrintList) result.getResult();
            Float amount;
            if (printList != null) {
                amount = printList.getAmount();
            } else {
                amount = null;
            }
            // A missing result or amount leaves feeLiveData untouched, so chargeResult keeps its
            // previous pair. Example: a failed response with a null result posts nothing.
            if (amount == null) {
                return;
            }
            target.setValue(amount);
        }
    }

}
