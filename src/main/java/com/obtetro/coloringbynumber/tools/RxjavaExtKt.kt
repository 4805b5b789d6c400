/*
 * Makes a Single subscribe on the IO scheduler and deliver its result on the Android main thread.
 */
package com.obtetro.coloringbynumber.tools

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.schedule(): Single<T> =
    compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

/** The same, called as schedule(single). */
@JvmName("scheduleOf")
fun <T> schedule(single: Single<T>): Single<T> = single.schedule()
