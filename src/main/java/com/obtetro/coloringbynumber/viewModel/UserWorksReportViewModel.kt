/*
 * Sends a user's artwork records to the server through RxJava chains. A finished work is reported
 * in a single request. An unfinished one first uploads its cover image, then saves the work with
 * the cover URL returned by the upload. Each chain runs its network calls on the io scheduler,
 * logs the outcome on the main thread and hands its subscription to addDisposable.
 */
package com.obtetro.coloringbynumber.viewModel

import android.util.Log
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.net.ApiNew
import io.reactivex.schedulers.Schedulers as IoSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers as RxSchedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UserWorksReportViewModel : BaseViewModel(){

    fun requestUserCompleteWorks(
        deviceId: String,
        resourceId: String
    ) {
        // Only the outcome is logged; nothing is passed back to the caller.
        ApiNew.apiService
            .requestUserCompleteWorks(deviceId = deviceId, resourceId = resourceId)
            .subscribeOn(IoSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(TAG, "requestUserCompleteWorks success")
                }, {
                    Log.d(TAG, "requestUserCompleteWorks failed ${it.message}")
                }
            ).let {
                addDisposable(it)
            }
    }

    /**
     * Wraps the cover file as a multipart part named "file" for the upload request.
     */
    fun requestUserUnCompleteWorks(
        deviceId: String,
        resourceId: String,
        coverFile: File,
        coverName: String
    ) {
        // 设置封面
        val img = MultipartBody.Part.createFormData(
            "file",
            coverName,
            RequestBody.create(MediaType.parse("multipart/form-data"), coverFile)
        )

        // The upload must finish before saveUserWork, because saveUserWork needs the URL from the
        // upload's response body.
        ApiNew.apiService
            .requestUploadUnCompleteWorkCover(file = img)
            .observeOn(IoSchedulers.io())
            .flatMap {
                // A non-successful response throws inside flatMap, which ends the chain in the
                // error callback below, so saveUserWork is skipped.
                if (it.isSuccessful)
                    // If body, records or url is null, the !! operators throw a
                    // NullPointerException, which also lands in the error callback.
                    ApiNew.apiService.saveUserWork(
                        deviceId = deviceId,
                        resourceId = resourceId,
                        coverUrl = it.body()!!.records!!.url!!
                    )
                else throw (IllegalArgumentException("网络请求失败"))
            }
            .subscribeOn(IoSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(TAG, "requestUserUnCompleteWorks success")
                }, {
                    Log.d(TAG, "requestUserUnCompleteWorks failed ${it.message}")
                }
            ).let {
                addDisposable(it)
            }

    }
}
