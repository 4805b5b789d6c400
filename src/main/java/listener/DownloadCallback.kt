package listener

/** Progress of one file download: onStart, then onSuccess or onFailure. */
interface DownloadCallback {
    fun onStart()
    fun onSuccess()
    fun onFailure()
}
