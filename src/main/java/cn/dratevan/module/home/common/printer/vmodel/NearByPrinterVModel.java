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

public final class NearByPrinterVModel extends ListVModel<Printer> {
   private double latitude;
   private double longitude;
   private String treeCode = "";
   private String cityName = "";
   private final n<Integer> trigger = new n();
   private final LiveData<Resource<List<Printer>>> printers;

   public NearByPrinterVModel(Application application) {
      super(application);
      final class NearByPrinterLoader extends k implements b_2<Integer, LiveData<Resource<List<Printer>>>> {
         NearByPrinterLoader() {
            super(1);
         }

         @Override
         public final LiveData<Resource<List<Printer>>> a(Integer it) {
            k_2 observable = NetworkApi.getPrintersByLocation$default(NetworkApi.INSTANCE, NearByPrinterVModel.this.latitude, NearByPrinterVModel.this.longitude, NearByPrinterVModel.this.treeCode, NearByPrinterVModel.this.cityName, 0, 16, (Object)null).d((f)NearByPrinterLoader$1.INSTANCE);
            j.a(observable, "NetworkApi.getPrintersBy…sult!! else emptyList() }");
            return RxExtensionsKt.toLiveData(observable);
         }
      }
      this.printers = LiveDataKt.switchMap((LiveData)this.trigger, (b_2)(new NearByPrinterLoader()));
   }

   public static final double access$getLatitude$p(NearByPrinterVModel $this) {
      return $this.latitude;
   }

   public static final double access$getLongitude$p(NearByPrinterVModel $this) {
      return $this.longitude;
   }

   public static final String access$getTreeCode$p(NearByPrinterVModel $this) {
      return $this.treeCode;
   }

   public static final String access$getCityName$p(NearByPrinterVModel $this) {
      return $this.cityName;
   }

   @Override
   public void loadPage(int page, int size, Printer item) {
   }

   public final void loadPrinters(double latitude, double longitude, String tree_code, String city_name) {
      j.b(tree_code, "tree_code");
      j.b(city_name, "city_name");
      this.latitude = latitude;
      this.longitude = longitude;
      this.treeCode = tree_code;
      this.cityName = city_name;
      this.trigger.b(0);
   }

   @Override
   public LiveData<Resource<List<Printer>>> getListData() {
      return this.printers;
   }
}
