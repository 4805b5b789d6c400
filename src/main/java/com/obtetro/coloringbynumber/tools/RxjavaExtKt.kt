package com.obtetro.coloringbynumber.tools

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every call applies k and then h, in that order, inside d.
 */
fun <T> Single<T>.schedule(): Single<T> =
    compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
