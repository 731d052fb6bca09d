package cn.dratevan.module.home.common.printer.vmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.LiveData;

import cn.dratevan.entity.PhotoSection;
import cn.dratevan.photo.BbysRepository;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

final class CityLoader extends Lambda<LiveData<Resource<List<PhotoSection>>>> implements Function1<Integer, LiveData<Resource<List<PhotoSection>>>> {
   public static final CityLoader INSTANCE;

   CityLoader() {
      super(1);
   }

   @Override
   public final LiveData<Resource<List<PhotoSection>>> invoke(Integer it) {
      Observable observable = BbysRepository.INSTANCE.getCitiesByLetter("").map((Function)CitiesUnwrapFunc.INSTANCE).map((Function)CitiesByInitialFunc.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(observable, "NetworkApi.getCityByFirs…      }\n                }");
      return RxExtensionsKt.toResourceLiveData(observable);
   }

   static {
      CityLoader instance = new CityLoader();
      INSTANCE = instance;
   }
}
