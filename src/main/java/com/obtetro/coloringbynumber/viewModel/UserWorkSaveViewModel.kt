/*
 * Saves a user's coloring progress and reports the outcome through one shared LiveData.
 * saveUserWork writes the cover bitmap as a PNG and optionally writes a swipe-record JSON file. It
 * then serializes the painted path ids and the custom color and material maps into fields of the
 * template bean, and stores that bean with insertOrReplace. saveUserWorkOld builds a UserWorkInfo
 * row and updates the TemplateInfo through GreenDaoUtils. Both wrap their work in a Single, run it
 * through the schedule() extension, register the subscription with addDisposable, and post a
 * (success, message) pair to mSaveWorkStatusObserver.
 */
package com.obtetro.coloringbynumber.viewModel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.obtetro.coloringbynumber.base.BaseViewModel
import swipe.SwipePoint as PathPoint
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.TemplateInfo
import com.obtetro.coloringbynumber.database.UserWorkInfo
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.BitmapSaver
import com.obtetro.coloringbynumber.tools.schedule
import com.obtetro.coloringbynumber.tools.SaleTypeConstants.SaleType as PayTypeCodes
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.UUID

class UserWorkSaveViewModel : BaseViewModel() {

    /**
     * On success this holds (true, ""); on failure it holds (false, error message or ""). Both
     * save methods post here, so an observer cannot tell which save produced a value.
     */
    val mSaveWorkStatusObserver = MutableLiveData<Pair<Boolean, String>>()

    fun saveUserWork(
        context : Context,
        info: BeanResourceRelationTemplateInfo?,
        coverBitmap : Bitmap,
        coverPath: String, drewPathIds: List<Int>,
        painted: Boolean, paintProgress: Float,
        customColorAboutBlockHashMap : HashMap<Int, Int>,
        customMaterialAboutBlockHashMap: HashMap<Int, String>,
        customOriginalColorAboutBlockHashMap : HashMap<Int, String>,
        customColorAboutColorListHashMap: Map<Int, Int>,
        customOriginalColorAboutColorListHashMap : Map<Int, Int>,
        customMaterialAboutColorListHashMap: Map<Int, String>,
        applyToAllMaterial : Boolean = false,
        applyToAllMaterialName : String? = null,
        applyToAllMode : PorterDuff.Mode = PorterDuff.Mode.SCREEN,
        saveSwipeRecord : Boolean = false, /* 是否需要保存滑动记录 */
        swipePathHashMap : java.util.HashMap<Int, ArrayList<PathPoint>>
    ) {

        // Nothing runs until the subscribe call below. The cover file is deleted and rewritten
        // before the null check, so a null info still replaces the cover image before the save
        // fails.
        val saveUserWorkSingle = Single.create<Boolean> {

            // coverPath is relative to the app's internal files directory.
            val coverFile = File(context.filesDir.absolutePath + File.separator + coverPath)
            if (coverFile.exists()){
                coverFile.delete()
            }

            BitmapSaver.saveBitmapAsPng(context, coverPath, coverBitmap)

            val beanTemplateInfo = info?.beanTemplateInfo
            if (info == null || beanTemplateInfo == null){
                // This message reaches observers as the second element of the pair, with false as
                // the first.
                it.onError(NullPointerException("BeanResourceRelationTemplateInfo = NULL 无法进行保存"))
                return@create
            }

            // 更改画画状态
            beanTemplateInfo.apply {
                // isPainted uses 2 for finished and 1 for started, the same encoding
                // saveUserWorkOld writes.
                this.isPainted = if (painted) 2 else 1
                this.paintProgress = paintProgress
                this.updateTime = System.currentTimeMillis()
            }

            val mGson = Gson()

            // 处理滑动记录保存
            val swipePointRecordFilePath = beanTemplateInfo.swipePointRecordFilePath

            // The record is written only when the flag is set and the map has entries. Otherwise
            // any stored record file is deleted and its path cleared, so saving with an empty map
            // erases an earlier record.
            if (saveSwipeRecord && swipePathHashMap.isNotEmpty()) {
                val swipeFileDir = File(context.getExternalFilesDir("").toString() + File.separator + "SwipeRecord")
                if (!swipeFileDir.exists()) {
                    swipeFileDir.mkdirs()
                }

                // A stored path is reused, so repeated saves overwrite the same file. A new name
                // comes from the resource id, for example id "abc" gives SwipeRecord/abc.json. An
                // empty id gets a random UUID name. If beanResourceContents is null, the !! throws
                // inside Single.create, and RxJava routes that to the error callback.
                val tmpFilePath: String = if (swipePointRecordFilePath.isNullOrEmpty()) {
                    // 生成文件名称
                    val beanResourceContents = info.beanResourceContents!!
                    val fileName = if (beanResourceContents.id.isNotEmpty()) {
                        beanResourceContents.id + ".json"
                    } else {
                        UUID.randomUUID().toString() + ".json"
                    }

                    swipeFileDir.absolutePath + File.separator + fileName
                } else {
                    swipePointRecordFilePath
                }


                val targetFile = File(tmpFilePath)
                if (!targetFile.exists()) {
                    targetFile.createNewFile()
                }

                // 调用 Gson 将 swipePathHashMap 序列化为 JSON 字符串
                val json = mGson.toJson(swipePathHashMap)

                // The helper catches IO errors itself, so the save goes on and the path is stored
                // on the next line whether or not the write succeeded.
                writeJsonToFile(targetFile.absolutePath, json)
                beanTemplateInfo.swipePointRecordFilePath = tmpFilePath
            } else {
                if (!swipePointRecordFilePath.isNullOrEmpty() && swipePointRecordFilePath.isNotEmpty()) {
                    val tmpFile = File(swipePointRecordFilePath)
                    if (tmpFile.exists()) {
                        tmpFile.delete()
                    }
                    beanTemplateInfo.swipePointRecordFilePath = null
                }
            }

            beanTemplateInfo.apply {

                // 待涂色Path完成情况 JSON
                paintPathJson = mGson.toJson(drewPathIds)

                // 自定义颜色部分->色块
                blockAboutCustomColor = if (customColorAboutBlockHashMap.isNotEmpty()) {
                    mGson.toJson(customColorAboutBlockHashMap)
                } else {
                    null
                }

                // 自定义材质部分->色块
                blockAboutMaterialNameList = if(customMaterialAboutBlockHashMap.isNotEmpty()){
                    mGson.toJson(customMaterialAboutBlockHashMap)
                }else{
                    null
                }

                // 自定义原始颜色部分 -> 色块
                blockAboutCustomOriginalColor = if(customOriginalColorAboutBlockHashMap.isNotEmpty()){
                    mGson.toJson(customOriginalColorAboutBlockHashMap)
                }else{
                    null
                }

                // 自定义应用到所有色块材质
                this.isApplyToAllMaterial = if (applyToAllMaterial) 1 else 0
                if(applyToAllMaterial){
                    this.applyToAllMaterialName = applyToAllMaterialName
                    this.applyToAllMaterialMode = applyToAllMode.ordinal
                }else{
                    this.applyToAllMaterialName = null
                }

                // 自定义颜色部分->颜色列表
                colorListAboutCustomColor = if (customColorAboutColorListHashMap.isNotEmpty()) {
                    mGson.toJson(customColorAboutColorListHashMap)
                } else {
                    null
                }

                // 自定义材质部分->颜色列表
                colorListAboutMaterialNameList = if(customMaterialAboutColorListHashMap.isNotEmpty()){
                    mGson.toJson(customMaterialAboutColorListHashMap)
                }else{
                    null
                }

                // 自定义颜色部分->颜色列表-原始颜色部分
                colorListAboutOriginalColor = if(customOriginalColorAboutColorListHashMap.isNotEmpty()){
                    mGson.toJson(customOriginalColorAboutColorListHashMap)
                }else{
                    null
                }

            }

            // Every field set above is persisted in this single call, after the cover and record
            // files have been handled.
            DBUserManager.database.daoTemplate().insertOrReplace(beanTemplateInfo)

            it.onSuccess(true)
        }
        addDisposable(saveUserWorkSingle.schedule().subscribe({
            // setValue is used here, which LiveData only allows on the main thread.
            mSaveWorkStatusObserver.value = Pair(it, "")
        }, {
            mSaveWorkStatusObserver.value = Pair(false, it.message ?: "")
        }))
    }

    /**
     * Writes to the GreenDao tables instead of the bean used by saveUserWork. A null info makes
     * the Single fail with the message below.
     */
    fun saveUserWorkOld(
        info: TemplateInfo? = null,
        drewPathIds: List<Int>,
        painted: Boolean, paintProgress: Float,
        videoFileName: String
    ){
        val saveUserWorkSingle = Single.create<Boolean> {
            if (info == null){
                it.onError(NullPointerException("TemplateInfo = NULL 无法进行保存"))
                return@create
            }

            val pathsString = Gson().toJson(drewPathIds)

            val userWorkInfo = UserWorkInfo()
            userWorkInfo.paintPathJson = pathsString
            userWorkInfo.svgFileName = videoFileName
            userWorkInfo.typeName = info.typeName
            userWorkInfo.typeId = info.typeId
            userWorkInfo.paintTime = System.currentTimeMillis()
            userWorkInfo.isFinished = if (painted) 1 else 0
            userWorkInfo.imgInfoId = info.id.toLong()
            userWorkInfo.paintProgress = paintProgress
            userWorkInfo.categoryId = info.categoryId
            userWorkInfo.categoryName = info.categoryName
            // An empty activeTime falls back to a fixed default timestamp string.
            userWorkInfo.activeTime = if (TextUtils.isEmpty(info.activeTime)) "2000-01-01 00:00:00" else info.activeTime
            // When a work with this file name already exists, its id is copied into the new
            // object, so the insert targets that row instead of adding another.
            val savedWorkInfo = GreenDaoUtils.queryUserWorkByName(videoFileName)
            // The signature is the current time in milliseconds as text. The template gets its own
            // timestamp further down, so the two values can differ.
            userWorkInfo.signature = "${System.currentTimeMillis()}"

            if (savedWorkInfo != null){
                userWorkInfo.id = savedWorkInfo.id
            }

            GreenDaoUtils.insertUserWorkInfo(userWorkInfo)

            // Any sale type other than SUBSCRIPTION is marked as used. Subscription templates keep
            // their current isSubscriptionUsed value.
            if (info.saleType != PayTypeCodes.SUBSCRIPTION) {
                info.isSubscriptionUsed = 1
            }
            info.signature = "${System.currentTimeMillis()}"
            info.paintProgress = paintProgress
            // Saving clears the new flag and records painted state and progress on the template
            // before it is updated.
            info.isNew = 0
            info.isPainted = if (painted) 2 else 1
            GreenDaoUtils.updateTemplateInfo(info)

            it.onSuccess(true)
        }
        addDisposable(saveUserWorkSingle.schedule().subscribe({
            mSaveWorkStatusObserver.value = Pair(it, "")
        }, {
            mSaveWorkStatusObserver.value = Pair(false, it.message ?: "")
        }))
    }

    // 封装成一个辅助函数，用于将 JSON 字符串写入到指定文件中
    private fun writeJsonToFile(path: String, json: String) {
        // The file is opened without append, so its previous contents are replaced, and the JSON
        // is written as UTF-8. An IOException is only printed and never rethrown, so the caller is
        // not told the write failed.
        try {
            val writer = OutputStreamWriter(FileOutputStream(path), StandardCharsets.UTF_8)
            writer.write(json)
            writer.flush()
            writer.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
