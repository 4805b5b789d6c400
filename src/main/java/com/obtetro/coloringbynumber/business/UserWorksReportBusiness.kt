/*
 * Reports a coloring work's progress to the server as an RxJava Single. requestReportUserWork
 * first loads the resource record and its latest template record from two local databases through
 * check. It then branches on the template's isPainted value. With 0 it succeeds locally without a
 * network call. With 1 it uploads the saved cover file and then saves the work with the returned
 * URL. Any other value reports the work as complete. Failed lookups, a missing cover or a failed
 * upload end the Single with an error.
 */
package com.obtetro.coloringbynumber.business

import android.content.Context
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.net.ApiNew
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.schedulers.Schedulers as IoSchedulers
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class UserWorksReportBusiness {

    private fun sendWorkStatus(deviceId: String, resourceId: String): Single<Response<Any?>?> {
        return ApiNew.apiService.requestUserCompleteWorks(deviceId = deviceId, resourceId = resourceId)
    }

    private fun requestUserUnCompleteWorks(
        deviceId: String,
        resourceId: String,
        file: File,
        fileName: String
    ): Single<Response<Any?>?> {
        // The file's bytes go into a form part named "file" carrying the given file name.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
        // Upload the cover first, then report the work with the returned url
        return ApiNew.apiService.requestUploadUnCompleteWorkCover(file = body).subscribeOn(IoSchedulers.io()).flatMap {
            // Throwing inside flatMap becomes an onError. A successful response with a null body,
            // records or url also fails there through the !! operators.
            if (it.isSuccessful) {
                return@flatMap ApiNew.apiService.saveUserWork(
                    deviceId = deviceId,
                    resourceId = resourceId,
                    coverUrl = it.body()!!.records!!.url!!
                )
            } else {
                throw IllegalArgumentException("网络请求失败")
            }
        }
    }

    fun requestReportUserWork(context: Context, deviceId: String, resourceId: String): Single<Response<Any?>?> {
        // check runs on subscription, and subscribeOn moves it and both database queries onto the
        // IO scheduler.
        return Single.create<Pair<BeanResourceContentsDBM, BeanTemplateInfoDBM>> { check(resourceId, it) }
            .subscribeOn(IoSchedulers.io())
            .flatMap { pair ->
                val resourceContentsDBM = pair.first
                return@flatMap when (pair.second.isPainted) {
                    // Not started: nothing to report
                    0 -> {
                        Single.create<Response<Any?>?> { it.onSuccess(Response.success("作品未开始，无需上报")) }
                    }

                    // Upload the saved cover image of the work
                    1 -> {
                        // For example, code 123 reads filesDir/123paint and uploads it as
                        // "123paint.jpg". A null contentSnapshot gives the name "nullpaint".
                        val fileName = resourceContentsDBM.contentSnapshot?.code.toString() + "paint"
                        val file = File(context.filesDir.absolutePath + "/" + fileName)
                        if (file.exists()) {
                            requestUserUnCompleteWorks(deviceId, resourceContentsDBM.id, file, "$fileName.jpg")
                        } else {
                            // Thrown inside flatMap, so the Single ends with this error instead of
                            // crashing.
                            throw IllegalArgumentException("未找到对应的封面")
                        }
                    }

                    else -> {
                        // Any isPainted other than 0 or 1 goes here.
                        sendWorkStatus(deviceId, resourceContentsDBM.id)
                    }
                }
            }
            .schedule()
    }

    private fun check(resourceId: String, emitter: SingleEmitter<Pair<BeanResourceContentsDBM, BeanTemplateInfoDBM>>) {
        val resourceContentsDBM = DBDataManager.instance().daoResource().queryResourceContentById(resourceId)
        // The check is true when the record is missing or its businessPackageId is null or empty.
        // The return stops a second signal on the emitter.
        if (resourceContentsDBM?.businessPackageId.isNullOrEmpty()) {
            emitter.onError(RuntimeException("未查询到对应作品"))
            return
        }
        val templateInfoDBM = DBUserManager.instance().daoTemplate().queryLatestTemplateByResourceId("0", resourceId)
        if (templateInfoDBM == null) {
            emitter.onError(RuntimeException("未查询到对应作品"))
        } else {
            // resourceContentsDBM cannot be null here, because the earlier check returned when it
            // was.
            emitter.onSuccess(Pair(resourceContentsDBM!!, templateInfoDBM))
        }
    }
}
