package com.obtetro.coloringbynumber.listener

/**
 * Progress of one file download (download/FileDownload and the single-file download threads).
 */
interface DownloadListener {
    fun onStart()

    fun onFinish()

    fun onError()
}
