/*
 * Uploads one file as a multipart part named "file", with mSvgName as its file name. Returns the
 * URL from the response records, or null on any failure.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BeanUploadFile
import com.obtetro.coloringbynumber.tools.LogUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun uploadFileRequest(file: File, mSvgName: String): String? =
    try {
        val apiService = ApiNew.getApiService()
        // The part's body is typed multipart/form-data and read from the given file.
        val filePart = MultipartBody.Part
            .createFormData("file",
                mSvgName,
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
            )
        // The first and third parameters keep their default values
        val response = apiService.uploadFile(part = filePart)
        if (response.isSuccessful) {
            // A null body or null records yields null. Records of another type make the cast
            // throw, which the catch below turns into null.
            val responseBean = response.body()
            (responseBean?.records as BeanUploadFile?)?.url
        } else {
            throw RuntimeException("net request fail")
        }
    } catch (e: Throwable) {
        LogUtils.log("Net", "uploadFile net error ${e.message}")
        // Errors, including the non-success case, are logged and mapped to null.
        null
    }
