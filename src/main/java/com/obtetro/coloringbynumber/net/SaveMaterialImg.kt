/*
 * Starts a download for each resource content whose snapshot resource and default text are both
 * set. The image is saved under its defaultText name in the directory
 * ImageFileUtils.getFilesDirPath gives for "material". Entries missing either value are skipped,
 * and a null list does nothing.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.tools.ImageFileUtils

fun saveMaterialImgJob(resourceContents: List<BeanResourceContentsDBM>?){
    resourceContents?.let {
        for (bean in it) {
            val contentSnapshot = bean.contentSnapshot
            if (contentSnapshot != null && bean.defaultText != null && contentSnapshot.resource != null) {
                val saveImagePath = contentSnapshot.resource!!
                val saveImageName = bean.defaultText!!
                val filesDirPath =
                    ImageFileUtils.getFilesDirPath(App.getInstance(), "material")
                SingleDownloadMaterialThread(saveImagePath, saveImageName, filesDirPath).downloadImage()
            }
        }
    }
}
