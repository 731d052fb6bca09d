package cn.dratevan.module.home.common.printer.vmodel;

import a.a.i;
import a.e.b.j;

import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.d.f;

import java.util.List;

final class NearByPrinterLoader$1<T, R> implements f {
   public static final NearByPrinterLoader$1 INSTANCE;

   @Override
   public Object a(Object o) {
      return unwrapOrEmpty((Result) o);
   }

   public final List<Printer> unwrapOrEmpty(Result<List<Printer>> it) {
      j.b(it, "it");
      List<Printer> printers;
      if(it.isSuccess()) {
         Object result = it.getResult();
         if(result == null) {
            j.a();
         }

         printers = (List<Printer>)result;
      } else {
         printers = i.a();
      }

      return printers;
   }

   static {
      NearByPrinterLoader$1 instance = new NearByPrinterLoader$1();
      INSTANCE = instance;
   }
}
