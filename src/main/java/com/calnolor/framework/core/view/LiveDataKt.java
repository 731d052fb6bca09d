package com.calnolor.framework.core.view;

import a.e.a.b_2;
import a.e.b.j;
import a.m;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.Transformations;

import com.calnolor.framework.core.observer.ObserverProvider;
import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.resource.Status;

public final class LiveDataKt {
   public static final <X, Y> LiveData<Y> switchMap(LiveData<X> $receiver, b_2<? super X, ? extends LiveData<Y>> func) {
      j.b($receiver, "$receiver");
      j.b(func, "func");
      LiveData result = Transformations.a($receiver, (android.arch.core.c.a_2)(new FunctionWrapper(func)));
      if(result == null) {
         j.a();
      }

      return result;
   }

   public static final <T> void observe(LiveData<T> $receiver, LifecycleOwner owner, final b_2<? super T, m> onChanged) {
      j.b($receiver, "$receiver");
      j.b(owner, "owner");
      j.b(onChanged, "onChanged");
      $receiver.observe(owner, new Observer<T>() {
         @Override
         public final void onChanged(T it) {
            onChanged.a(it);
         }
      });
   }

   public static final <T, DATA extends Resource<T>> void observeResource(LiveData<DATA> $receiver, LifecycleOwner owner, final ObserverProvider provider, final b_2<? super DATA, m> onChanged) {
      j.b($receiver, "$receiver");
      j.b(owner, "owner");
      j.b(onChanged, "onChanged");
      $receiver.observe(owner, new Observer<DATA>() {
         @Override
         public final void onChanged(final DATA it) {
            ObserverProvider observerProvider = provider;
            if(observerProvider != null) {
               Status status;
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
                  case SUCCESS:
                     observerProvider.getObserver().onNext(it.getData());
                     observerProvider.getObserver().onFinish();
                     break;
                  case ERROR:
                     observerProvider.getObserver().onError((Throwable)(new RuntimeException(it.getMessage())));
                     observerProvider.getObserver().onFinish();
                     break;
                  default:
                     break;
                  }
               }
            }

            onChanged.a(it);
         }
      });
   }
}
