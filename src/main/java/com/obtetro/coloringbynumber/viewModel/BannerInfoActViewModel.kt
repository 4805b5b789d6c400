/*
 * Supplies banner and activity watermark data to observers through LiveData, doing database,
 * network and file work on the RxJava io scheduler and posting results on the main thread. For the
 * watermark, the first banner that is valid at the current time gives a resource URL. That URL
 * yields a cache folder and zip name, the zip is downloaded or unzipped as needed, and config.json
 * in the folder is parsed into a config bean. A per-activity pick record kept in UserPropertyStore
 * decides which entry is shown, and the record is updated and saved before the chosen picture is
 * decoded, scaled and placed on screen.
 */
package com.obtetro.coloringbynumber.viewModel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers as IoSchedulers
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.ActWaterMaskConfigBean
import com.obtetro.coloringbynumber.bean.ActWaterMaskInfoBean
import com.obtetro.coloringbynumber.bean.ActWaterMaskRecordBean
import com.obtetro.coloringbynumber.bean.BannerInfoBean
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.tools.FileUtils2
import com.obtetro.coloringbynumber.tools.UserPropertyStore
import com.obtetro.coloringbynumber.tools.ZipUtils
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import io.reactivex.android.schedulers.AndroidSchedulers as RxSchedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BannerInfoActViewModel : BaseViewModel(){

    /**
     * Set on the main thread; holds an empty list when the DAO returns null.
     */
    val mBannerInfoListObserver = MutableLiveData<List<BannerInfoBean>>()

    /**
     * Receives the built watermark, or null when any step of requestActWaterMaskInfo fails.
     */
    val mActWaterMaskInfoBeanObserver = MutableLiveData<ActWaterMaskInfoBean>()

    /**
     * Pairs the caller's times value with the test watermark; failures are only logged and post
     * nothing here.
     */
    val mActWaterMaskTestObserver = MutableLiveData<Pair<Int, ActWaterMaskInfoBean>>()

    /**
     * 请求当前时刻所有有效的banner数据
     */
    fun requestCurrentBannerInfoList() {
        // The DAO query runs inside Single.create so it executes on the io scheduler; the empty
        // error consumer leaves the LiveData unchanged on failure.
        val disposable = Single.create<List<BannerInfoBean>> {
            it.onSuccess(DBDataManager.getInstance().bannerInfoDao().getBannerInfoListByTime(System.currentTimeMillis()) ?: ArrayList())
        }.subscribeOn(IoSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                mBannerInfoListObserver.value = it
            }, {
            })
        addDisposable(disposable)
    }

    /**
     * 请求活动水印信息
     * @param cacheDir 缓存文件夹
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    fun requestActWaterMaskInfo(cacheDir: File, screenWidth: Int, screenHeight: Int) {
        val disposable = Single.create<ActWaterMaskInfoBean> {
            // Only the first banner valid now drives the watermark, so the DAO's ordering decides
            // which activity is used.
            val bannerInfoBeanList = DBDataManager.getInstance().bannerInfoDao().getBannerInfoListByTime(System.currentTimeMillis())
            if (bannerInfoBeanList.isNullOrEmpty()) {
                it.onError(IllegalArgumentException("当前时间没有对应的相关活动"))
                return@create
            }
            val bannerInfo = bannerInfoBeanList.first()
            // A null Triple, when the folder can't be made, skips the apply block, so this Single
            // emits nothing and neither subscriber callback runs.
            val zipNameCacheTriple = getActWaterMaskConfigCache(cacheDir, bannerInfo.baseResource)
            zipNameCacheTriple?.apply {
                // first is the activity folder path, second the zip name, third the activity name;
                // src is the zip inside cacheDir and jsonFile the config inside the folder.
                val src = File(cacheDir, second)
                val srcDir = File(first)
                val jsonFile = File(first, "config.json")
                // Three cases: no zip means download then unzip; a zip without its folder is only
                // unzipped; a zip with its folder is downloaded and unzipped again.
                if (!src.exists()) {
                    if (srcDir.exists()) {
                        srcDir.delete()
                    }
                    // A failed download deletes any partial zip, so the next request starts again
                    // from the first case.
                    if (!synDownloadFile(bannerInfo.baseResource, src.absolutePath)) {
                        src.delete()
                        it.onError(IllegalStateException("download failed: ${bannerInfo.baseResource}"))
                        return@create
                    }
                    // The archive is unpacked into cacheDir, and config.json is then read from the
                    // activity folder inside it.
                    ZipUtils.instance.unzipFile(src, cacheDir)
                } else {
                    if (!srcDir.exists()) {
                        ZipUtils.instance.unzipFile(src, cacheDir)
                    } else {
                        if (!jsonFile.exists()) {
                            srcDir.delete()
                        }
                        // In this case the download's boolean result is not checked; unzip runs on
                        // whatever zip file is present.
                        synDownloadFile(bannerInfo.baseResource, src.absolutePath)
                        ZipUtils.instance.unzipFile(src, cacheDir)
                    }
                }
                // third, the activity name, is the key under which the pick record is read and
                // saved.
                it.onSuccess(createActWaterMaskInfoBean(jsonFile, first, third, screenWidth, screenHeight))
            }
        }.subscribeOn(IoSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                mActWaterMaskInfoBeanObserver.value = it
            }, {
                // Any failure, including no active banner, a failed download or bad config data,
                // posts null.
                mActWaterMaskInfoBeanObserver.value = null
                Log.e(TAG, it.message ?: "${TAG}出现异常")
            })
        addDisposable(disposable)
    }


    /**
     * 请求活动水印信息测试
     * @param cacheDir 缓存文件夹
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    fun requestActWaterMaskInfoTest(cacheDir: File, screenWidth: Int, screenHeight: Int, times : Int) {
        // Same cache and download steps as requestActWaterMaskInfo; the record key is the fixed
        // "ACT_WATER_MASK_TEST", so test picks keep their own record, and the result is paired
        // with times.
        val disposable = Single.create<ActWaterMaskInfoBean> {
            val bannerInfoBeanList = DBDataManager.getInstance().bannerInfoDao().getBannerInfoListByTime(System.currentTimeMillis())
            if (bannerInfoBeanList.isNullOrEmpty()) {
                it.onError(IllegalArgumentException("当前时间没有对应的相关活动"))
                return@create
            }
            val bannerInfo = bannerInfoBeanList.first()
            val zipNameCacheTriple = getActWaterMaskConfigCache(cacheDir, bannerInfo.baseResource)
            zipNameCacheTriple?.apply {
                val src = File(cacheDir, second)
                val srcDir = File(first)
                val jsonFile = File(first, "config.json")
                if (!src.exists()) {
                    if (srcDir.exists()) {
                        srcDir.delete()
                    }
                    if (!synDownloadFile(bannerInfo.baseResource, src.absolutePath)) {
                        src.delete()
                        it.onError(IllegalStateException("download failed: ${bannerInfo.baseResource}"))
                        return@create
                    }
                    ZipUtils.instance.unzipFile(src, cacheDir)
                } else {
                    if (!srcDir.exists()) {
                        ZipUtils.instance.unzipFile(src, cacheDir)
                    } else {
                        if (!jsonFile.exists()) {
                            srcDir.delete()
                        }
                        synDownloadFile(bannerInfo.baseResource, src.absolutePath)
                        ZipUtils.instance.unzipFile(src, cacheDir)
                    }
                }
                it.onSuccess(createActWaterMaskInfoBean(jsonFile, first, "ACT_WATER_MASK_TEST", screenWidth, screenHeight))
            }
        }.subscribeOn(IoSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                mActWaterMaskTestObserver.value = Pair(times, it)
            }, {
                Log.e(TAG, it.message ?: "${TAG}出现异常")
            })
        addDisposable(disposable)
    }

    /**
     * 获取ActWaterMask配置zip包标识
     * @param cacheDir 缓存文件夹
     * @return Triple(活动目录路径, zipName, actName)，目录无法创建时返回null
     */
    private fun getActWaterMaskConfigCache(cacheDir: File, baseResource: String) : Triple<String, String, String>? {
        // Example: for "res/summer_v2.zip" the substring starts at the slash, giving
        // "/summer_v2.zip", and actName becomes "/summer", which File resolves as a child of
        // cacheDir. A resource without any slash gives -1 here and the substring call throws,
        // which Single.create reports as an error.
        val slashIndex = baseResource.lastIndexOf("/")
        val zipName = baseResource.substring(slashIndex .. baseResource.lastIndex)
        val actName = zipName.split(".").first().split("_").first()
        val actNamePath = File(cacheDir, actName)
        // An existing folder is accepted as is; mkdirs is tried only when it is missing, and null
        // is returned if both fail.
        if ((actNamePath.isDirectory || actNamePath.mkdirs()).not()) {
            return null
        }
        return Triple(actNamePath.absolutePath, zipName, actName)
    }

    /**
     * 计算水印位置
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     * @param maskWidth 水印宽度
     * @param maskHeight 水印高度
     * @param position 水印位置
     * @return Rect 水印所在区域
     */
    private fun getWaterMaskPosition(screenWidth: Int, screenHeight: Int, maskWidth: Int, maskHeight: Int, position: Int) : RectF {
        // Positions: 1 top-left, 2 top-right, 3 bottom-left, 4 top edge, 5 left edge, 6 right
        // edge, 7 bottom edge; any other value falls back to top-left.
        return when (position) {
            1 -> RectF(0F, 0F, maskWidth.toFloat(), maskHeight.toFloat())

            2 -> {
                RectF((screenWidth - maskWidth).toFloat(), 0F, screenWidth.toFloat(), maskHeight.toFloat())
            }
            3 -> {
                RectF(0F, (screenHeight - maskHeight).toFloat(), maskWidth.toFloat(), screenHeight.toFloat())
            }
            4 -> {
                // Example: screenWidth 1000 and maskWidth 300 give a margin from 0 to 100, so the
                // left side lands between 300 and 400 and the mark keeps one mask width clear of
                // the left corner.
                val marginLeft = ((screenWidth - 3 * maskWidth) * Math.random()).toFloat()
                RectF(marginLeft + maskWidth, 0F, marginLeft + maskWidth * 2, maskHeight.toFloat())
            }
            5 -> {
                // Same rule on the vertical axis: the top lands between maskHeight and
                // screenHeight minus twice maskHeight.
                val marginTop = ((screenHeight - 3 * maskHeight) * Math.random()).toFloat()
                RectF(0F, marginTop + maskHeight, maskWidth.toFloat(), marginTop + maskHeight * 2)
            }
            6 -> {
                val marginTop = ((screenHeight - 3 * maskHeight) * Math.random()).toFloat()
                RectF((screenWidth - maskWidth).toFloat(), marginTop + maskHeight, screenWidth.toFloat(), marginTop + maskHeight * 2)
            }
            7 -> {
                val marginLeft = ((screenWidth - 3 * maskWidth) * Math.random()).toFloat()
                RectF(marginLeft + maskWidth, (screenHeight - maskHeight).toFloat(), marginLeft + maskWidth * 2, screenHeight.toFloat())
            }
            else -> RectF(0F, 0F, maskWidth.toFloat(), maskHeight.toFloat())
        }
    }


    /**
     * 创建活动水印
     * @param configFile 配置文件
     * @param picsDir resource文件夹,存放水印图片
     * @param actName 活动标识
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     * @return 活动水印
     */
    @WorkerThread
    private fun createActWaterMaskInfoBean(configFile: File, picsDir: String, actName: String, screenWidth: Int, screenHeight: Int) : ActWaterMaskInfoBean {
        val gson = Gson()
        // The config text is read from the unzipped folder and parsed with Gson.
        val actWaterMaskConfigBean = gson.fromJson<ActWaterMaskConfigBean>(FileUtils2.readFileText(configFile), object : TypeToken<ActWaterMaskConfigBean>(){}.type)
        val actWaterMaskRecordBean = gson.run {
            // The record is stored as JSON per activity; an empty string means no pick has been
            // made yet, so a default record is used.
            val record = UserPropertyStore.getActName(actName)
            if (record.isNotEmpty()) {
                fromJson(record, ActWaterMaskRecordBean::class.java)
            } else {
                ActWaterMaskRecordBean()
            }
        }
        // The hidden entry is eligible when the upcoming pick count is a multiple of hideTimes and
        // the random draw is at most hideShowProbability; with hideTimes 5 and totalNum 4, the 5th
        // pick qualifies.
        val waterMask = if ((actWaterMaskRecordBean.totalNum + 1) % actWaterMaskConfigBean.hideTimes == 0
            && actWaterMaskConfigBean.hideShowProbability >= Math.random()) {
            // 显示隐藏款
            actWaterMaskConfigBean.data.firstOrNull{
                // type 1 marks the hidden entry; its picture file must exist or the whole request
                // errors.
                it.type == 1
            }?.apply {
                File(picsDir, url).also {
                    if (!it.exists()) {
                        throw IllegalArgumentException("隐藏款图片资源(${url})不存在，活动配置数据异常")
                    }
                }
            } ?: throw IllegalArgumentException("隐藏款不存在，活动配置数据异常")
        } else {
            // 显示基础款
            val actWaterMaskBaseMaxTimes = actWaterMaskConfigBean.baseMaxTimes
            // waterMaskRecord holds earlier picked ids joined by commas; splitting an empty record
            // still gives one empty element.
            val waterMaskRecordList = actWaterMaskRecordBean.waterMaskRecord.split(",")
            // After more than baseMaxTimes recorded picks, base entries are chosen uniformly with
            // repeats allowed; remove takes the hidden entry out of the config's own data list.
            if (waterMaskRecordList.size > actWaterMaskBaseMaxTimes) {
                actWaterMaskConfigBean.data.apply {
                    firstOrNull{
                        it.type == 1
                    }?.apply {
                        remove(this)
                    }
                }.run {
                    get((Math.random() * size).toInt()).apply {
                        File(picsDir, url).also {
                            if (!it.exists()) {
                                throw IllegalArgumentException("基础款图片资源(${url})不存在，活动配置数据异常")
                            }
                        }
                    }
                }
            } else {
                // Otherwise the non-hidden entries are copied, ids already recorded are dropped,
                // and one of the rest is picked, so base entries don't repeat until all have been
                // shown.
                actWaterMaskConfigBean.data.apply {
                    firstOrNull{
                        it.type == 1
                    }?.apply {
                        remove(this) // 移除隐藏款
                    }
                }.run {
                    // Copies are collected so that removeAll below filters the new list and not
                    // the config's data.
                    fold(ArrayList<ActWaterMaskInfoBean>()) { acc, map ->
                        acc.add(map.copy())
                        acc
                    }
                }.apply {
                    removeAll {
                        waterMaskRecordList.contains(it.id)
                    }
                }.run {
                    if (isNotEmpty()) {
                        get((Math.random() * size).toInt()).apply {
                            File(picsDir, url).also {
                                if (!it.exists()) {
                                    throw IllegalArgumentException("基础款图片资源(${url})不存在，活动配置数据异常")
                                }
                            }
                        }
                    } else {
                        // When every base entry was already shown, the pick falls back to data,
                        // which by now has had the hidden entry removed, so it is still a base
                        // entry.
                        actWaterMaskConfigBean.data.run {
                            get((Math.random() * size).toInt()).apply {
                                File(picsDir, url).also {
                                    if (!it.exists()) {
                                        throw IllegalArgumentException("基础款图片资源(${url})不存在，活动配置数据异常")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, actWaterMaskRecordBean.toString())
        // The record is extended and saved before the picture is decoded, so this pick counts even
        // if bitmap work later throws.
        actWaterMaskRecordBean.waterMaskRecord = if (actWaterMaskRecordBean.waterMaskRecord.isNotEmpty()) {
            "${actWaterMaskRecordBean.waterMaskRecord},${waterMask.id}"
        } else {
            "${waterMask.id}"
        }
        actWaterMaskRecordBean.totalNum += 1
        UserPropertyStore.setActName(actName, gson.toJson(actWaterMaskRecordBean))
        // The full-size picture is decoded, then scaled by the matrix to the size from
        // getActWaterMaskParams.
        val maskBitmap = BitmapFactory.decodeFile(File(picsDir, waterMask.url).absolutePath)
        val actWaterMaskParams = getActWaterMaskParams(maskBitmap.width, maskBitmap.height, screenWidth)
        val scaleMatrix = Matrix().apply {
            postScale(actWaterMaskParams.first.toFloat() / maskBitmap.width , actWaterMaskParams.second.toFloat() / maskBitmap.height)
        }
        waterMask.bitmap = Bitmap.createBitmap(maskBitmap, 0 , 0, maskBitmap.width, maskBitmap.height, scaleMatrix, true)
        // A random pick gives 1 to 7, so every position can be chosen with equal chance.
        waterMask.dstRect = getWaterMaskPosition(screenWidth, screenHeight, actWaterMaskParams.first, actWaterMaskParams.second, if(waterMask.position == 0) (Math.random()*7).toInt() + 1 else waterMask.position)
        // When a separate scaled copy was built, the full-size source can be released.
        if (waterMask.bitmap !== maskBitmap) {
            maskBitmap.recycle()
        }
        return waterMask
    }


    /**
     * 获取水印宽高
     * @param picWidth 水印资源宽度
     * @param picHeight 水印资源高度
     * @param screenWidth 屏幕宽度
     * @return (maskWidth, maskHeight)
     */
    private fun getActWaterMaskParams(picWidth: Int, picHeight: Int, screenWidth: Int) : Pair<Int, Int> {
        // The shorter side is set to maskSize and the longer one follows the aspect ratio.
        val widthAndHeight = picWidth.toFloat() / picHeight.toFloat()
        // 较短边的长度，按屏幕宽度比例计算
        val maskSize = screenWidth * 0.30193236F
        // Example: a 200x100 picture on a 1000-wide screen gives maskSize 301.93 and ratio 2, so
        // the result is (603, 301).
        if (picWidth >= picHeight) {
            return Pair((widthAndHeight * maskSize).toInt(), maskSize.toInt())
        }
        return Pair(maskSize.toInt(), (maskSize / widthAndHeight).toInt())
    }

    /**
     * 解析json文件
     * @param file json文件
     * @return json内容
     */
    private fun parseJsonFile(file : File) : String {
        val fileInputStream = FileInputStream(file)
        val buffer = ByteArray(2048)
        var length = 0
        val stringBuffer = StringBuilder()
        while (fileInputStream.read(buffer).also { length = it } != -1) {
            stringBuffer.append(String(buffer, 0, length,Charsets.UTF_8))
        }
        fileInputStream.close()
        return stringBuffer.toString()
    }


    /**
     * 同步下载文件
     * @param url 网络路径
     * @param dstPath 下载至本地地址
     * @return Boolean 是否下载成功
     */
    @WorkerThread
    private fun synDownloadFile(url : String, dstPath : String) : Boolean  {
        try {
            // A new client is built per call with 60-second connect, read and write timeouts.
            val client = OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS).build()
            val request = Request.Builder()
                .url(url)
                .build()
            val response = client.newCall(request).execute()
            // Non-success HTTP status codes close the response and report false without touching
            // dstPath.
            if (!response.isSuccessful) {
                response.close()
                return false
            }
            val buff = ByteArray(2048)
            var len = 0

            val inputStream = response.body()!!.byteStream()

            val file = File(dstPath)
            // A directory at dstPath is rejected; the parent folder is created when missing and
            // any older file is deleted before writing.
            if (file.isDirectory) {
                throw Exception("dstPath is not file")
            } else {
                if (!file.parentFile?.exists()!!) {
                    if (!file.parentFile?.mkdirs()!!) {
                        throw Exception("make parent dir failed")
                    }
                }
                if (file.exists()) {
                    file.delete()
                }
            }

            val fos = FileOutputStream(file)
            try {
                // The return inside try still runs finally, which flushes and closes both streams;
                // an exception while copying is printed and the method falls through to false.
                while (inputStream.read(buff).also { len = it } != -1) {
                    fos.write(buff, 0, len)
                }

                return true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                fos.flush()
                inputStream.close()
                fos.close()
            }
        } catch (e : Throwable) {
            // Any throwable from building the request, executing it or preparing the file,
            // including the thrown path errors, ends as false.
            return false
        }
        return false
    }

}
