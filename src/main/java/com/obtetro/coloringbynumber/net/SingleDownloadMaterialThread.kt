/*
 * Downloads one image over HTTP on an IO coroutine and writes it as savePath/imageName.jpg.
 * downloadImage returns at once, with no completion signal. The connection is built lazily inside
 * the coroutine, and streams are closed after the copy whatever its outcome.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingleDownloadMaterialThread(
    imgUrl: String,
    imgName: String,
    path: String
) {

    private val url = imgUrl
    private val imageName: String = imgName
    private val savePath: String = path
    private var fileOutput: FileOutputStream? = null
    private var inputStream: InputStream? = null
    /**
     * Because the connection is built on first access, a malformed URL throws inside the
     * coroutine's try rather than in the constructor. Three-second connect and read timeouts bound
     * each stalled step.
     */
    private val connection : HttpURLConnection by lazy {
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            doInput = true
            useCaches = false
            connectTimeout = 3 * 1000
            readTimeout = 3 * 1000
        }
    }
    fun downloadImage() {
        LogUtils.log("Net", "path = $savePath  imageName = $imageName")
        // A fresh scope is created per call and kept nowhere, so nothing here can cancel the
        // download.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            fileOutput = null
            inputStream = null
            try {
                // The file is created before connecting, so a code other than 200 or 206, or a
                // caught failure, leaves an empty or partly written .jpg.
                fileOutput = FileOutputStream("$savePath/$imageName.jpg")
                connection.connect()
                val code = connection.responseCode
                if (code == 200 || code == 206) {
                    inputStream = connection.inputStream
                    val buf = ByteArray(8 * 1024)
                    var len: Int
                    inputStream?.let { stream ->
                        while (stream.read(buf).also { len = it } != -1) {
                            fileOutput?.write(buf, 0 , len)
                        }
                    }
                    fileOutput?.flush()
                }
            } catch (e: Throwable) {
                LogUtils.log("Net", "onFailure " + e.message)
            }
            AppUtils.closeQuietly(inputStream)
            AppUtils.closeQuietly(fileOutput)
            // Touching connection here retries the lazy initializer, which throws again if it
            // failed the first time; runCatching keeps that inside.
            runCatching { connection.disconnect() }
        }
    }
}
