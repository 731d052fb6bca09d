/*
 * Loads the city list and turns it into a flat list of section rows for a sectioned list view.
 * invoke asks BbysRepository for cities with an empty-string letter argument. It then maps each
 * emitted Result through CitiesUnwrapFunc into a plain city list, and through CitiesByInitialFunc
 * into header-plus-city PhotoSection rows. The resulting Observable becomes LiveData of Resource
 * through toResourceLiveData. The loader and both mapping functions are stateless singletons
 * reached through their INSTANCE fields.
 */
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
import kotlin.collections.CollectionsKt;
import cn.dratevan.model2.City;
import com.calnolor.framework.core.observer.Result;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Its shape, a one-argument function from Integer to LiveData, lets it serve as a loader; the
 * Integer argument is never read, so every call makes the same request.
 */
final class CityLoader extends Lambda<LiveData<Resource<List<PhotoSection>>>> implements Function1<Integer, LiveData<Resource<List<PhotoSection>>>> {
   public static final CityLoader INSTANCE;

   CityLoader() {
      super(1);
   }

   @Override
   public final LiveData<Resource<List<PhotoSection>>> invoke(Integer it) {
      // The two maps must run in this order: the first turns the Result into a List, which the
      // second step casts its input to.
      Observable observable = BbysRepository.INSTANCE.getCitiesByLetter("").map((Function)CitiesUnwrapFunc.INSTANCE).map((Function)CitiesByInitialFunc.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(observable, "NetworkApi.getCityByFirs…      }\n                }");
      return RxExtensionsKt.toResourceLiveData(observable);
   }

   static {
      CityLoader instance = new CityLoader();
      INSTANCE = instance;
   }

   static final class CitiesUnwrapFunc<T, R> implements Function {
      public static final CitiesUnwrapFunc INSTANCE;

      @Override
      public Object apply(Object o) {
         return unwrapOrEmpty((Result) o);
      }

      /**
       * Only a non-success Result becomes an empty list, which the grouping step turns into no
       * rows; a success whose result is null throws a NullPointerException instead.
       */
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

   static final class CitiesByInitialFunc<T, R> implements Function {
      public static final CitiesByInitialFunc INSTANCE;

      @Override
      public Object apply(Object o) {
         return groupByInitial((List) o);
      }

      // Groups cities by first letter; each group is preceded by a header section
      public final List<PhotoSection> groupByInitial(List<City> it) {
         Intrinsics.checkParameterIsNotNull(it, "it");
         Iterable cities = it;
         // LinkedHashMap keeps letters in the order they first appear, not alphabetical order;
         // cities with letters B, A, B give group B (first and third city) and then group A.
         Map groups = (Map)(new LinkedHashMap());
         Iterator cityIterator = cities.iterator();

         Object element;
         while(cityIterator.hasNext()) {
            element = cityIterator.next();
            City city = (City)element;
            String firstLetter = ((City)element).getFirstLetter();
            Object group = groups.get(firstLetter);
            if(group == null) {
               group = (List)(new ArrayList());
               groups.put(firstLetter, group);
            }

            ((List)group).add(city);
         }

         // Flattens the groups: the example above yields [header B, city 1, city 3, header A, city
         // 2], and an empty input yields an empty list with no headers.
         Collection sections = (Collection)(new ArrayList());
         Iterator entryIterator = groups.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            List sectionItems = (List)(new ArrayList());
            // The header row carries the letter with the boolean set to true; the city rows that
            // follow each wrap one City.
            sectionItems.add(new PhotoSection(true, (String)entry.getKey()));
            Iterator itemIterator = ((Iterable)entry.getValue()).iterator();

            while(itemIterator.hasNext()) {
               Object item = itemIterator.next();
               City groupCity = (City)item;
               sectionItems.add(new PhotoSection(groupCity));
            }

            CollectionsKt.addAll(sections, sectionItems);
         }

         return (List)sections;
      }

      CitiesByInitialFunc() {
      }

      static {
         CitiesByInitialFunc instance = new CitiesByInitialFunc();
         INSTANCE = instance;
      }
   }
}
