/*
 * Bridges RxJava streams to LiveData and to the framework's callback Observer; each stream built
 * here subscribes on the io scheduler and delivers on the Android main thread. toLiveData and
 * toResourceLiveData subscribe at once and push results into a new MutableLiveData, the latter
 * wrapping each stage in a Resource as loading, success or error. withCallback only decorates the
 * stream, so nothing runs until the caller subscribes, and it maps subscribe, item, error and
 * termination onto onStart, onNext, onError and onFinish. The $default methods supply a null
 * callback when a Kotlin caller omits it.
 */
package com.calnolor.framework.core.view;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.resource.Resource;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import timber.log.Timber;

public final class RxExtensionsKt {
   public static final <T> LiveData<T> toLiveData(Observable<T> source) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      // The subscription starts when this method is called, not when the LiveData gains observers,
      // and it is tied to no lifecycle.
      final MutableLiveData liveData = new MutableLiveData<T>();
      source.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<T>() {
         @Override
         public final void accept(T it) {
            // postValue hands the value to the main thread asynchronously; if several values
            // arrive before it runs, observers see only the last one.
            liveData.postValue(it);
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable e) {
            // Errors are only logged; the LiveData keeps its last value and gets no error signal.
            Timber.e(e);
         }
      }));
      return (LiveData)liveData;
   }

   public static final <T> Observable<T> withCallback(Observable<T> source, final Observer callback) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      // compose adds the scheduler and callback operators, and they take effect once for each
      // subscription to the result.
      Observable<T> result = source.compose(new ObservableTransformer<T, T>() {
         @Override
         public Observable<T> apply(Observable<T> upstream) {
            Intrinsics.checkParameterIsNotNull(upstream, "upstream");
            // The callbacks sit after observeOn, so onNext and onError reach the callback on the
            // main thread; onStart runs on the thread that subscribes, before work moves to io.
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
               @Override
               public final void accept(io.reactivex.disposables.Disposable disposable) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onStart();
                  }

               }
            })).doOnNext((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<T>() {
               @Override
               public final void accept(T it) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onNext(it);
                  }

               }
            })).doOnError((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
               @Override
               public final void accept(Throwable e) {
                  Observer observer = callback;
                  if(observer != null) {
                     Intrinsics.checkExpressionValueIsNotNull(e, "e");
                     observer.onError(e);
                  }

               }
            })).doFinally((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
               @Override
               public final void run() {
                  // doFinally fires once after completion, error or disposal, so onFinish follows
                  // onError on failure and also runs when the subscriber disposes early.
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            }));
         }
      });
      // Throws if compose returned null; the string is only the label used in that exception's
      // message.
      Intrinsics.checkExpressionValueIsNotNull(result, "this.compose({ upstream \u2026?.onFinish() }\n        })");
      return result;
   }

   public static final <T> Single<T> withCallback(Single<T> source, final Observer callback) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      Single<T> result = source.compose(new SingleTransformer<T, T>() {
         @Override
         public Single<T> apply(Single<T> upstream) {
            Intrinsics.checkParameterIsNotNull(upstream, "upstream");
            // Same chain as the Observable version, but onNext is called at most once, with the
            // success value, and not at all on error.
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
               @Override
               public final void accept(io.reactivex.disposables.Disposable disposable) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onStart();
                  }

               }
            })).doOnSuccess((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<T>() {
               @Override
               public final void accept(T it) {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onNext(it);
                  }

               }
            })).doOnError((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
               @Override
               public final void accept(Throwable e) {
                  Observer observer = callback;
                  if(observer != null) {
                     Intrinsics.checkExpressionValueIsNotNull(e, "e");
                     observer.onError(e);
                  }

               }
            })).doFinally((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
               @Override
               public final void run() {
                  Observer observer = callback;
                  if(observer != null) {
                     observer.onFinish();
                  }

               }
            }));
         }
      });
      Intrinsics.checkExpressionValueIsNotNull(result, "this.compose({ upstream \u2026?.onFinish() }\n        })");
      return result;
   }

   // Default-argument bridge: bit 0 of the mask selects the default (null) callback.
   public static Observable withCallback$default(Observable observable, Observer callback, int mask, Object unused) {
      // Example: mask 1 discards the passed callback and uses null, so the stream runs without
      // callbacks; mask 0 keeps the passed callback.
      if((mask & 1) != 0) {
         callback = (Observer)null;
      }

      return withCallback(observable, callback);
   }

   // Default-argument bridge: bit 0 of the mask selects the default (null) callback.
   public static Single withCallback$default(Single single, Observer callback, int mask, Object unused) {
      // Same mask rule as the Observable bridge.
      if((mask & 1) != 0) {
         callback = (Observer)null;
      }

      return withCallback(single, callback);
   }

   public static final <T> LiveData<Resource<T>> toResourceLiveData(Observable<T> source) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      final MutableLiveData liveData = new MutableLiveData();
      // This subscribe overload takes item, error, completion and subscription handlers;
      // completion does nothing, so the last posted Resource stays as the final state.
      source.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<T>() {
         @Override
         public final void accept(T it) {
            liveData.postValue(Resource.Companion.success(it));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable e) {
            Timber.e(e);
            // The error Resource carries null data and the throwable's message, which may itself
            // be null.
            liveData.postValue(Resource.Companion.error((Object)null, e.getMessage()));
         }
      }), (io.reactivex.functions.Action)EmptyAction.INSTANCE, (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
         @Override
         public final void accept(io.reactivex.disposables.Disposable disposable) {
            // Posted when subscription starts, so loading is queued before any success or error;
            // because postValue keeps only the latest pending value, a fast first item can replace
            // loading before it is delivered.
            liveData.postValue(Resource.Companion.loading((Object)null));
         }
      }));
      return (LiveData)liveData;
   }
}
