/*
 * Adapts LiveData for callers that pass Kotlin function objects: switchMap and observe wrap a
 * Function1 into the platform function and Observer types. observeResource also forwards each
 * Resource's status to the callback observer of an optional provider, then hands the value on.
 * Both observers are bound to the given LifecycleOwner, so LiveData delivers to them only while
 * that owner is active.
 */
package com.calnolor.framework.core.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.Transformations;

import com.calnolor.framework.core.observer.ObserverProvider;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.resource.Status;

public final class LiveDataKt {
   public static final <X, Y> LiveData<Y> switchMap(LiveData<X> liveData, Function1<? super X, ? extends LiveData<Y>> func) {
      Intrinsics.checkParameterIsNotNull(liveData, "liveData");
      Intrinsics.checkParameterIsNotNull(func, "func");
      // Transformations.switchMap takes the platform Function type, hence the wrapper around func;
      // the result switches to whatever LiveData func returns for each new source value.
      LiveData result = Transformations.switchMap(liveData, (android.arch.core.util.Function)(new FunctionWrapper(func)));
      if(result == null) {
         Intrinsics.throwNpe();
      }

      return result;
   }

   public static final <T> void observe(LiveData<T> liveData, LifecycleOwner owner, final Function1<? super T, Unit> onChanged) {
      Intrinsics.checkParameterIsNotNull(liveData, "liveData");
      Intrinsics.checkParameterIsNotNull(owner, "owner");
      Intrinsics.checkParameterIsNotNull(onChanged, "onChanged");
      liveData.observe(owner, new Observer<T>() {
         @Override
         public final void onChanged(T it) {
            onChanged.invoke(it);
         }
      });
   }

   public static final <T, DATA extends Resource<T>> void observeResource(LiveData<DATA> liveData, LifecycleOwner owner, final ObserverProvider provider, final Function1<? super DATA, Unit> onChanged) {
      Intrinsics.checkParameterIsNotNull(liveData, "liveData");
      Intrinsics.checkParameterIsNotNull(owner, "owner");
      Intrinsics.checkParameterIsNotNull(onChanged, "onChanged");
      liveData.observe(owner, new Observer<DATA>() {
         @Override
         public final void onChanged(final DATA it) {
            ObserverProvider observerProvider = provider;
            if(observerProvider != null) {
               Status status;
               // A null resource yields a null status, so no provider callbacks fire for it, but
               // onChanged below still runs.
               if(it != null) {
                  status = it.getStatus();
               } else {
                  status = null;
               }

               if(status != null) {
                  switch(status) {
                  case LOADING:
                     observerProvider.getObserver().onStart();
                     break;
                  // Success reports the data and then finishes, while loading only starts, so one
                  // start and its finish come from two separate emissions.
                  case SUCCESS:
                     observerProvider.getObserver().onNext(it.getData());
                     observerProvider.getObserver().onFinish();
                     break;
                  case ERROR:
                     // Only the message text reaches the observer, wrapped in a new
                     // RuntimeException.
                     observerProvider.getObserver().onError((Throwable)(new RuntimeException(it.getMessage())));
                     observerProvider.getObserver().onFinish();
                     break;
                  default:
                     break;
                  }
               }
            }

            // Runs for every emission, whether or not a provider was given or the status matched a
            // case.
            onChanged.invoke(it);
         }
      });
   }
}
