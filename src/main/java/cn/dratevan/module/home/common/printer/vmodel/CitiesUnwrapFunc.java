package cn.dratevan.module.home.common.printer.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.City;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class CitiesUnwrapFunc<T, R> implements Function {
   public static final CitiesUnwrapFunc INSTANCE;

   @Override
   public Object apply(Object o) {
      return unwrapOrEmpty((Result) o);
   }

   public final List<City> unwrapOrEmpty(Result<List<City>> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      List<City> cities;
      if(it.isSuccess()) {
         Object result = it.getResult();
         if(result == null) {
            Intrinsics.throwNpe();
         }

         cities = (List<City>)result;
      } else {
         cities = CollectionsKt.emptyList();
      }

      return cities;
   }

   static {
      CitiesUnwrapFunc instance = new CitiesUnwrapFunc();
      INSTANCE = instance;
   }
}
