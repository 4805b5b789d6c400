/*
 * Collects the subscriptions passed to addDisposable and disposes of them all when the ViewModel
 * is cleared. After that, RxJava's CompositeDisposable disposes of any further addition at once.
 */
package com.obtetro.coloringbynumber.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ViewModel whose Rx subscriptions end with it.
 */
open class BaseViewModel : ViewModel() {

    protected val TAG: String = javaClass.simpleName

    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
