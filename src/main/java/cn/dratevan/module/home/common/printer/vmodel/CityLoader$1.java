package cn.dratevan.module.home.common.printer.vmodel;

import a.a.i;
import a.e.b.j;

import cn.dratevan.model2.City;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.d.f;

import java.util.List;

final class CityLoader$1<T, R> implements f {
   public static final CityLoader$1 INSTANCE;

   @Override
   public Object a(Object o) {
      return unwrapOrEmpty((Result) o);
   }

   public final List<City> unwrapOrEmpty(Result<List<City>> it) {
      j.b(it, "it");
      List<City> cities;
      if(it.isSuccess()) {
         Object result = it.getResult();
         if(result == null) {
            j.a();
         }

         cities = (List<City>)result;
      } else {
         cities = i.a();
      }

      return cities;
   }

   static {
      CityLoader$1 instance = new CityLoader$1();
      INSTANCE = instance;
   }
}
