/*
 * Each function forwards its receiver and arguments unchanged to the static helper of the same
 * name, so behaviour and null handling are those of RxExtensionsKt and LiveDataKt. The file-level
 * JvmName makes Java callers see these functions as statics of a class named Extensions.
 */
@file:JvmName("Extensions")

package com.calnolor.framework.core.view

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import com.calnolor.framework.core.observer.Observer
import com.calnolor.framework.core.observer.ObserverProvider
import com.calnolor.framework.core.resource.Resource
import io.reactivex.Observable
import io.reactivex.Single

// Kotlin extension forms of the RxExtensionsKt / LiveDataKt statics

fun <T> Observable<T>.withCallback(callback: Observer? = null): Observable<T> = RxExtensionsKt.withCallback(this, callback)

/**
 * callback defaults to null and is passed through as is.
 */
fun <T> Single<T>.withCallback(callback: Observer? = null): Single<T> = RxExtensionsKt.withCallback(this, callback)

fun <T> Observable<T>.toResourceLiveData(): LiveData<Resource<T>> = RxExtensionsKt.toResourceLiveData(this)

fun <X, Y> LiveData<X>.switchMap(func: (X) -> LiveData<Y>): LiveData<Y> = LiveDataKt.switchMap(this, func)

/**
 * The return type is whatever LiveDataKt.observeResource returns.
 */
fun <T, DATA : Resource<T>> LiveData<DATA>.observeResource(owner: LifecycleOwner, provider: ObserverProvider?, onChanged: (DATA?) -> Unit) =
        LiveDataKt.observeResource(this, owner, provider, onChanged)
