/*
 * Backs a printer search screen as a ListVModel whose list data comes from a keyword query. search
 * stores the tree code and keyword and then posts 0 to trigger. switchMap over trigger runs the
 * local loader, which reads both fields at that moment. The loader sends them to the repository,
 * unwraps the Result with FoundPrintersUnwrapFunc, and exposes it as LiveData of Resource through
 * toResourceLiveData.
 */
package cn.dratevan.module.home.common.printer.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import kotlin.collections.CollectionsKt;
import com.calnolor.framework.core.observer.Result;

public final class PrinterSearchVModel extends ListVModel<Printer> {
   private String treeCode = "";
   private String keyword = "";
   /**
    * Only the fact that a value arrives matters; the posted Integer itself is never read by the
    * loader.
    */
   private final MutableLiveData<Integer> trigger = new MutableLiveData();
   private final LiveData<Resource<List<Printer>>> printers;

   public PrinterSearchVModel(Application application) {
      super(application);
      final class PrinterSearchLoader extends Lambda<LiveData<Resource<List<Printer>>>> implements Function1<Integer, LiveData<Resource<List<Printer>>>> {
         PrinterSearchLoader() {
            super(1);
         }

         @Override
         public final LiveData<Resource<List<Printer>>> invoke(Integer it) {
            // Sends the current treeCode and keyword with the fixed arguments 0, 4 and null to
            // getPrintersByKeywordDefaults.
            Observable observable = BbysRepository.getPrintersByKeywordDefaults(BbysRepository.INSTANCE, PrinterSearchVModel.this.treeCode, PrinterSearchVModel.this.keyword, 0, 4, (Object)null).map((Function)FoundPrintersUnwrapFunc.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(observable, "NetworkApi.getPrinters(t…sult!! else emptyList() }");
            return RxExtensionsKt.toResourceLiveData(observable);
         }
      }
      this.printers = LiveDataKt.switchMap((LiveData)this.trigger, (Function1)(new PrinterSearchLoader()));
   }

   public static final String access$getTreeCode$p(PrinterSearchVModel model) {
      return model.treeCode;
   }

   public static final String access$getKeyword$p(PrinterSearchVModel model) {
      return model.keyword;
   }

   @Override
   public void updateRange(int page, int size, Printer item) {
   }

   /**
    * Non-null strings are required; the check throws before the fields change. Assigning both
    * fields before postValue makes the triggered load use this query rather than the previous one.
    */
   public final void search(String tree_code, String keyword) {
      Intrinsics.checkParameterIsNotNull(tree_code, "tree_code");
      Intrinsics.checkParameterIsNotNull(keyword, "keyword");
      this.treeCode = tree_code;
      this.keyword = keyword;
      this.trigger.postValue(0);
   }

   @Override
   public LiveData<Resource<List<Printer>>> getListData() {
      return this.printers;
   }

   static final class FoundPrintersUnwrapFunc<T, R> implements Function {
      public static final FoundPrintersUnwrapFunc INSTANCE;

      @Override
      public Object apply(Object o) {
         return unwrapOrEmpty((Result) o);
      }

      /**
       * Success must carry a non-null list or a NullPointerException is thrown; any non-success
       * Result becomes an empty list, so a failed search shows zero printers.
       */
      public final List<Printer> unwrapOrEmpty(Result<List<Printer>> it) {
         Intrinsics.checkParameterIsNotNull(it, "it");
         List<Printer> printers;
         if(it.isSuccess()) {
            Object result = it.getResult();
            if(result == null) {
               Intrinsics.throwNpe();
            }

            printers = (List<Printer>)result;
         } else {
            printers = CollectionsKt.emptyList();
         }

         return printers;
      }

      static {
         FoundPrintersUnwrapFunc instance = new FoundPrintersUnwrapFunc();
         INSTANCE = instance;
      }
   }
}
