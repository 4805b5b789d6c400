/*
 * Publishes local image and video files to the shared gallery. On Android 11 and later, each path
 * gets its own MediaStore row, typed by whether it ends in mp4, and the file bytes are streamed
 * into the URI that insert returns. A failure on one path is logged and the loop moves on to the
 * next. On older versions nothing is inserted here, and the work goes to the MediaScanHelper's
 * connect call instead.
 */
package com.obtetro.coloringbynumber.tools

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object MediaSaver {

    @JvmStatic
    fun saveToGallery(
        filePathList: List<String>,
        context: Context,
        mediaScanner: MediaScanHelper
    ) {
        LogUtils.log("Save", "saveFilePath $filePathList==")

        // 判断系统版本是否为 Android 11 或以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上版本，使用 MediaStore 保存公共图片或视频
            filePathList.forEach { savePath ->
                LogUtils.log("Save", "savePath = $savePath")

                // 判断是否为视频文件（mp4）
                val isVideo = savePath.endsWith("mp4")

                // 确定 MIME 类型和存储目录
                val mimeType = if (isVideo) "video/mp4" else "image/jpeg"
                val directory = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES

                // 确定公共 URI（视频或图片）
                val volumeName = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                val contentValues = ContentValues().apply {
                    // DISPLAY_NAME receives the path string exactly as it was passed in.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, savePath)  // 文件名
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)     // 文件类型
                    // RELATIVE_PATH places the row under the shared Movies or Pictures directory,
                    // matching the collection chosen above.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, directory) // 存储路径
                }

                // 插入到 MediaStore 中
                val share = context.contentResolver.insert(volumeName, contentValues)
                // insert may return null; otherwise the file bytes are copied into the new row.
                LogUtils.log("Save", "CJY==share  = $share")
                share?.let { uri ->
                    runCatching {
                        // If openOutputStream returns null, no bytes are copied; exceptions from
                        // opening or copying are caught for each path separately.
                        context.contentResolver.openOutputStream(uri)?.use { out ->
                            File(savePath).inputStream().use { it.copyTo(out) }
                        }
                    }.onFailure { LogUtils.log("Save", "CJY==copy failed = ${it.message}") }
                }
            }
        } else {
            // Android 11 以下版本，交给媒体扫描处理
            mediaScanner.connect()
        }
    }
}
