package listener

/**
 * Progress of one template download (SvgDownloader, ImageDownloader, TemplateZipDownloader).
 */
interface DownloadCallback {
    fun onStart()

    fun onSuccess()

    fun onFailure()
}
