package com.calnolor.framework.core.view;

import a.e.b.j;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.resource.Resource;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import timber.log.Timber;

public final class RxExtensionsKt {
   public static final <T> LiveData<T> toLiveData(Observable<T> $receiver) {
      j.b($receiver, "$receiver");
      final n liveData = new n<T>();
      $receiver.b(io.reactivex.i.a_2.b()).a(io.reactivex.android.b.a_2.a()).d((io.reactivex.d.e)(new io.reactivex.d.e<T>() {
         @Override
         public final void a(T it) {
            liveData.b(it);
         }
      }));
      return (LiveData)liveData;
   }

   public static final <T> Observable<T> withCallback(Observable<T> $receiver, final Observer callback) {
      j.b($receiver, "$receiver");
      Observable<T> result = $receiver.compose(new ObservableTransformer<T, T>() {
         @Override
         public Observable<T> apply(Observable<T> upstream) {
            j.b(upstream, "upstream");
            return upstream.b(io.reactivex.i.a_2.b()).a(io.reactivex.android.b.a_2.a()).c((io.reactivex.d.e)(new io.reactivex.d.e<io.reactivex.a.b_2>() {
               @Override
               public final void a(io.reactivex.a.b_2 disposable) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onStart();
                  }

               }
            })).b((io.reactivex.d.e)(new io.reactivex.d.e<T>() {
               @Override
               public final void a(T it) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onNext(it);
                  }

               }
            })).a((io.reactivex.d.e)(new io.reactivex.d.e<Throwable>() {
               @Override
               public final void a(Throwable e) {
                  Observer observer = callback;
                  if(observer != null) {
                     j.a(e, "e");
                     observer.onError(e);
                  }

                  observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            })).c((io.reactivex.d.a_2)(new io.reactivex.d.a_2() {
               @Override
               public final void a() {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            })).b((io.reactivex.d.a_2)(new io.reactivex.d.a_2() {
               @Override
               public final void a() {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            }));
         }
      });
      j.a(result, "this.compose({ upstream \u2026?.onFinish() }\n        })");
      return result;
   }

   public static final <T> Single<T> withCallback(Single<T> $receiver, final Observer callback) {
      j.b($receiver, "$receiver");
      Single<T> result = $receiver.compose(new SingleTransformer<T, T>() {
         @Override
         public Single<T> apply(Single<T> upstream) {
            j.b(upstream, "upstream");
            return upstream.b(io.reactivex.i.a_2.b()).a(io.reactivex.android.b.a_2.a()).a((io.reactivex.d.e)(new io.reactivex.d.e<io.reactivex.a.b_2>() {
               @Override
               public final void a(io.reactivex.a.b_2 disposable) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onStart();
                  }

               }
            })).b((io.reactivex.d.e)(new io.reactivex.d.e<T>() {
               @Override
               public final void a(T it) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onNext(it);
                  }

                  observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            })).c((io.reactivex.d.e)(new io.reactivex.d.e<Throwable>() {
               @Override
               public final void a(Throwable e) {
                  Observer observer = callback;
                  if(observer != null) {
                     j.a(e, "e");
                     observer.onError(e);
                  }

                  observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            })).a((io.reactivex.d.a_2)(new io.reactivex.d.a_2() {
               @Override
               public final void a() {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            }));
         }
      });
      j.a(result, "this.compose({ upstream \u2026?.onFinish() }\n        })");
      return result;
   }

   // Default-argument bridge: bit 0 of the mask selects the default (null) callback.
   public static Observable withCallback$default(Observable observable, Observer callback, int mask, Object unused) {
      if((mask & 1) != 0) {
         callback = (Observer)null;
      }

      return withCallback(observable, callback);
   }

   // Default-argument bridge: bit 0 of the mask selects the default (null) callback.
   public static Single withCallback$default(Single single, Observer callback, int mask, Object unused) {
      if((mask & 1) != 0) {
         callback = (Observer)null;
      }

      return withCallback(single, callback);
   }

   public static final <T> LiveData<Resource<T>> toResourceLiveData(Observable<T> $receiver) {
      j.b($receiver, "$receiver");
      final n liveData = new n();
      $receiver.b(io.reactivex.i.a_2.b()).a(io.reactivex.android.b.a_2.a()).subscribe((io.reactivex.d.e)(new io.reactivex.d.e<T>() {
         @Override
         public final void a(T it) {
            liveData.b(Resource.Companion.success(it));
         }
      }), (io.reactivex.d.e)(new io.reactivex.d.e<Throwable>() {
         @Override
         public final void a(Throwable e) {
            Timber.a(e);
            liveData.b(Resource.Companion.error((Object)null, e.getMessage()));
         }
      }), (io.reactivex.d.a_2)EmptyAction.INSTANCE, (io.reactivex.d.e)(new io.reactivex.d.e<io.reactivex.a.b_2>() {
         @Override
         public final void a(io.reactivex.a.b_2 disposable) {
            liveData.b(Resource.Companion.loading((Object)null));
         }
      }));
      return (LiveData)liveData;
   }
}
