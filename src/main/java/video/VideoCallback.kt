package video

import android.graphics.Canvas

/** VideoRecordListener under the names VideoSaveCallback uses; a VideoRecorder takes it as it is. */
interface VideoCallback : VideoRecordListener {
    fun onProgressChanged(progress: Int)

    fun drawVideoFrame(canvas: Canvas)

    override fun onProgress(progress: Int) = onProgressChanged(progress)

    override fun drawFrame(canvas: Canvas) = drawVideoFrame(canvas)
}
