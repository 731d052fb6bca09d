/*
 * Exposes printers near a location as the list data of a ListVModel. loadPrinters stores the
 * coordinates, tree code and city name in fields and then posts 0 to trigger. switchMap over
 * trigger runs the local loader, which reads those fields only when it runs, so a request always
 * uses the most recently stored values. The loader calls the repository, unwraps the Result with
 * NearByPrintersUnwrapFunc (a failure gives an empty list), and turns the Observable into LiveData
 * through toResourceLiveData. The printers field is what getListData hands to observers.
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

public final class NearByPrinterVModel extends ListVModel<Printer> {
   private double latitude;
   private double longitude;
   private String treeCode = "";
   private String cityName = "";
   /**
    * Its value only signals a reload; the loader ignores the posted Integer and reads the query
    * from the fields.
    */
   private final MutableLiveData<Integer> trigger = new MutableLiveData();
   private final LiveData<Resource<List<Printer>>> printers;

   public NearByPrinterVModel(Application application) {
      super(application);
      final class NearByPrinterLoader extends Lambda<LiveData<Resource<List<Printer>>>> implements Function1<Integer, LiveData<Resource<List<Printer>>>> {
         NearByPrinterLoader() {
            super(1);
         }

         @Override
         public final LiveData<Resource<List<Printer>>> invoke(Integer it) {
            // Passes the stored fields plus the fixed arguments 0, 16 and null, in this order, to
            // getTreesWithDefaults.
            Observable observable = BbysRepository.getTreesWithDefaults(BbysRepository.INSTANCE, NearByPrinterVModel.this.latitude, NearByPrinterVModel.this.longitude, NearByPrinterVModel.this.treeCode, NearByPrinterVModel.this.cityName, 0, 16, (Object)null).map((Function)NearByPrintersUnwrapFunc.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(observable, "NetworkApi.getPrintersBy…sult!! else emptyList() }");
            return RxExtensionsKt.toResourceLiveData(observable);
         }
      }
      this.printers = LiveDataKt.switchMap((LiveData)this.trigger, (Function1)(new NearByPrinterLoader()));
   }

   public static final double access$getLatitude$p(NearByPrinterVModel model) {
      return model.latitude;
   }

   public static final double access$getLongitude$p(NearByPrinterVModel model) {
      return model.longitude;
   }

   public static final String access$getTreeCode$p(NearByPrinterVModel model) {
      return model.treeCode;
   }

   public static final String access$getCityName$p(NearByPrinterVModel model) {
      return model.cityName;
   }

   @Override
   public void updateRange(int page, int size, Printer item) {
   }

   /**
    * Both strings must be non-null or the checks throw before any field changes. The fields are
    * set before postValue, so the loader run by the trigger sees the new query; postValue may be
    * called from any thread.
    */
   public final void loadPrinters(double latitude, double longitude, String tree_code, String city_name) {
      Intrinsics.checkParameterIsNotNull(tree_code, "tree_code");
      Intrinsics.checkParameterIsNotNull(city_name, "city_name");
      this.latitude = latitude;
      this.longitude = longitude;
      this.treeCode = tree_code;
      this.cityName = city_name;
      this.trigger.postValue(0);
   }

   @Override
   public LiveData<Resource<List<Printer>>> getListData() {
      return this.printers;
   }

   static final class NearByPrintersUnwrapFunc<T, R> implements Function {
      public static final NearByPrintersUnwrapFunc INSTANCE;

      @Override
      public Object apply(Object o) {
         return unwrapOrEmpty((Result) o);
      }

      /**
       * A failed Result yields an empty list, so observers see no printers instead of this step
       * failing; a success with a null result throws a NullPointerException.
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
         NearByPrintersUnwrapFunc instance = new NearByPrintersUnwrapFunc();
         INSTANCE = instance;
      }
   }
}
