package cn.dratevan.module.home.common.printer.vmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Function;

import java.util.List;

final class NearByPrintersUnwrapFunc<T, R> implements Function {
   public static final NearByPrintersUnwrapFunc INSTANCE;

   @Override
   public Object apply(Object o) {
      return unwrapOrEmpty((Result) o);
   }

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
