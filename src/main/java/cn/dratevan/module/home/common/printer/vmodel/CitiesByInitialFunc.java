package cn.dratevan.module.home.common.printer.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.entity.PhotoSection;
import cn.dratevan.model2.City;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CitiesByInitialFunc<T, R> implements Function {
   public static final CitiesByInitialFunc INSTANCE;

   @Override
   public Object apply(Object o) {
      return groupByInitial((List) o);
   }

   // Groups cities by first letter; each group is preceded by a header section
   public final List<PhotoSection> groupByInitial(List<City> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      Iterable cities = it;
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

      Collection sections = (Collection)(new ArrayList());
      Iterator entryIterator = groups.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         List sectionItems = (List)(new ArrayList());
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
