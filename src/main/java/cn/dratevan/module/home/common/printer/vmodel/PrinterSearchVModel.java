package cn.dratevan.module.home.common.printer.vmodel;

import a.e.a.b_2;
import a.e.b.j;
import a.e.b.k;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.network.NetworkApi;
import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.d.f;
import io.reactivex.k_2;

import java.util.List;

public final class PrinterSearchVModel extends ListVModel<Printer> {
   private String treeCode = "";
   private String keyword = "";
   private final n<Integer> trigger = new n();
   private final LiveData<Resource<List<Printer>>> printers;

   public PrinterSearchVModel(Application application) {
      super(application);
      final class PrinterSearchLoader extends k implements b_2<Integer, LiveData<Resource<List<Printer>>>> {
         PrinterSearchLoader() {
            super(1);
         }

         @Override
         public final LiveData<Resource<List<Printer>>> a(Integer it) {
            k_2 observable = NetworkApi.getPrinters$default(NetworkApi.INSTANCE, PrinterSearchVModel.this.treeCode, PrinterSearchVModel.this.keyword, 0, 4, (Object)null).d((f)PrinterSearchLoader$1.INSTANCE);
            j.a(observable, "NetworkApi.getPrinters(t…sult!! else emptyList() }");
            return RxExtensionsKt.toLiveData(observable);
         }
      }
      this.printers = LiveDataKt.switchMap((LiveData)this.trigger, (b_2)(new PrinterSearchLoader()));
   }

   public static final String access$getTreeCode$p(PrinterSearchVModel $this) {
      return $this.treeCode;
   }

   public static final String access$getKeyword$p(PrinterSearchVModel $this) {
      return $this.keyword;
   }

   @Override
   public void loadPage(int page, int size, Printer item) {
   }

   public final void search(String tree_code, String keyword) {
      j.b(tree_code, "tree_code");
      j.b(keyword, "keyword");
      this.treeCode = tree_code;
      this.keyword = keyword;
      this.trigger.b(0);
   }

   @Override
   public LiveData<Resource<List<Printer>>> getListData() {
      return this.printers;
   }
}
