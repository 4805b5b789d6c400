/*
 * Builds an RxJava observable that subscribes on the io scheduler and observes on the Android main
 * thread, then passes its Disposable to addDisposable from BaseViewModel.
 */
package com.obtetro.coloringbynumber.topic.vm

import com.obtetro.coloringbynumber.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers as RxSchedulers
import io.reactivex.schedulers.Schedulers as IoSchedulers

class TopicViewModel : BaseViewModel() {
    fun requestTopicHistoryData(){
        val subTopicData =
            Observable
                .create<Any> {}
                .subscribeOn(IoSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({}, {})
        addDisposable(subTopicData)
    }
}
