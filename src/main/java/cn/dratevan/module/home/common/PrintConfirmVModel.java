package cn.dratevan.module.home.common;

import a.e.b.j;
import a.e.b.k;
import a.g_2;
import a.m;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;
import android.content.Context;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.k_2;

import java.util.List;

public final class PrintConfirmVModel
        extends ListVModel<PrintList.CartItem> {

    public PrintConfirmVModel(Application application) {
        super(application);
        this.resultList = LiveDataKt.switchMap((LiveData) this.refreshTrigger, (a.e.a.b_2) new ResultListProvider(application));
        this.chargeResult = LiveDataKt.switchMap((LiveData) this.feeLiveData, (a.e.a.b_2) ChargeResultMapper.INSTANCE);

    }

    private PrintType printType = PrintType.DOC;
    private final n<Integer> refreshTrigger = new n<Integer>();
    private final n<Float> feeLiveData = new n();
    private final LiveData<g_2<Float, UserSummary>> chargeResult;

    public final PrintType getPrintType() {
        return this.printType;
    }

    public final void setPrintType(PrintType printType) {
        j.b(printType, "<set-?>");
        this.printType = printType;
    }


    public final n<Float> getFeeLiveData() {
        return this.feeLiveData;
    }

    public final LiveData<g_2<Float, UserSummary>> getChargeResult() {
        return chargeResult;
    }


    private final LiveData<Resource<List<PrintList.CartItem>>> resultList;

    @Override
    public LiveData<Resource<List<PrintList.CartItem>>> getResultList() {
        return resultList;
    }

    @Override
    public void loadData(int page, int pageSize, PrintList.CartItem lastItem) {
        refreshTrigger.b(Integer.valueOf(page));
    }

    // Fetches the cart only for the first page; the order total is published on the main thread.
    final class ResultListProvider extends k
            implements a.e.a.b_2<Integer, LiveData<Resource<List<PrintList.CartItem>>>> {
        private final Application application;

        ResultListProvider(Application application) {
            super(1);
            this.application = application;
        }

        @Override
        public final LiveData<Resource<List<PrintList.CartItem>>> a(Integer page) {
            k_2 source;
            if (page == null || page.intValue() != 1) {
                source = k_2.b();
            } else {
                source = BbysRepository.INSTANCE.getOrdersBySource(getPrintType(), "")
                        .b((io.reactivex.d.e) new io.reactivex.d.e<Result<PrintList>>() {
                            @Override
                            public final void a(Result<PrintList> result) {
                                org.a.a.f.a((Context) application, (a.e.a.b_2) new FeeUpdater(result));
                            }
                        }).c((io.reactivex.d.f) ResponseToListMapper.INSTANCE);
            }
            j.a(source, "if (it == 1) {\n         \u2026tList.Param>>()\n        }");
            return RxExtensionsKt.toResourceLiveData(source);
        }
    }

    final class FeeUpdater extends k implements a.e.a.b_2 {
        private final Result<PrintList> result;

        FeeUpdater(Result<PrintList> result) {
            super(1);
            this.result = result;
        }

        @Override
        public Object a(Object o) {
            a((Context) o);
            return m.a;
        }

        public final void a(Context receiver) {
            n<Float> target = getFeeLiveData();
            PrintList printList = (PrintList) result.getResult();
            Float amount;
            if (printList != null) {
                amount = printList.getAmount();
            } else {
                amount = null;
            }
            if (amount == null) {
                j.a();
            }
            target.b(amount);
        }
    }

}
