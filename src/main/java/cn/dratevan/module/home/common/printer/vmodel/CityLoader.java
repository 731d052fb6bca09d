package cn.dratevan.module.home.common.printer.vmodel;

import a.e.a.b_2;
import a.e.b.j;
import a.e.b.k;

import android.arch.lifecycle.LiveData;

import cn.dratevan.entity.PhotoSection;
import cn.dratevan.network.NetworkApi;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.d.f;
import io.reactivex.k_2;

import java.util.List;

final class CityLoader extends k implements b_2<Integer, LiveData<Resource<List<PhotoSection>>>> {
   public static final CityLoader INSTANCE;

   CityLoader() {
      super(1);
   }

   @Override
   public final LiveData<Resource<List<PhotoSection>>> a(Integer it) {
      k_2 observable = NetworkApi.INSTANCE.getCityByFirstLetter("").d((f)CityLoader$1.INSTANCE).d((f)CityLoader$2.INSTANCE);
      j.a(observable, "NetworkApi.getCityByFirs…      }\n                }");
      return RxExtensionsKt.toLiveData(observable);
   }

   static {
      CityLoader instance = new CityLoader();
      INSTANCE = instance;
   }
}
