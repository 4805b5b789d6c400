/*
 * Declares the app's Retrofit endpoints for catalogue lists, product feeds, remote rule and config
 * JSON, user works, uploads and click statistics. Endpoints with a fixed /kkrapi path send a
 * constant project id and sometimes a platform, plus the last timestamp stored in AppInfoPrefs.
 * The rest take their full address from an ApiUrls default bound to @Url. Suspend methods serve
 * coroutine callers, while Single-returning methods serve RxJava chains and send nothing until
 * subscribed. Default arguments are evaluated on each call, so stored timestamps and URLs are read
 * fresh every time.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.AdvShowRuleBean
import com.obtetro.coloringbynumber.bean.AfTdRuleBean
import com.obtetro.coloringbynumber.bean.BannerInfoList
import com.obtetro.coloringbynumber.bean.BaseNewResponse
import com.obtetro.coloringbynumber.bean.BeanActionResponse
import com.obtetro.coloringbynumber.bean.BeanActivityTime
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageList
import com.obtetro.coloringbynumber.bean.BeanCategoryList
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryList
import com.obtetro.coloringbynumber.bean.BeanGlobalConfig
import com.obtetro.coloringbynumber.bean.BeanLanguageList
import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.bean.BeanRecommendParentData
import com.obtetro.coloringbynumber.bean.BeanUploadFile
import com.obtetro.coloringbynumber.database.BaseResponse
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface ColoringApi {
    /**
     * 请求分类列表
     */
    @GET("/kkrapi/category/open/list")
    suspend fun categoryList(
        @Query("projectId")
        projectId: String = "1551499880505606146",
        @Query("platform")
        platform: String = "android",
        @Query("timestamp")
        timestamp: Number? = AppInfoPrefs.timeStampCategoryList
    ): Response<BaseNewResponse<BeanCategoryList>>

    /**
     * 请求推广分类列表
     */
    @GET("/kkrapi/extensionCategory/open/list")
    suspend fun extensionCategoryList(
        @Query("projectId")
        projectId: String = "1551499880505606146",
        @Query("platform")
        platform: String = "android",
        @Query("timestamp")
        timestamp: Number? = AppInfoPrefs.timeStampExtensionCategoryList
    ): Response<BaseNewResponse<BeanExtensionCategoryList>>

    /**
     * 请求活动中的推广Banner列表
     */
    @GET("/kkrapi/extensionBanner/open/list")
    suspend fun requestActBannerInfoList(
        @Query("projectId")
        projectId: String = "1551499880505606146",
        @Query("platform")
        platform: String = "android",
        @Query("timestamp")
        timestamp: Long = AppInfoPrefs.timeStampBannerInfoList
    ): Response<BaseNewResponse<BannerInfoList>>

    /**
     * 请求套餐列表
     */
    @GET("/kkrapi/businessPackage/open/list")
    suspend fun businessPackageList(
        @Query("projectId")
        projectId: String = "1551499880505606146",
        @Query("platform")
        platform: String = "android",
        @Query("timestamp")
        timestamp: Number? = AppInfoPrefs.timeStampBusinessList
    ): Response<BaseNewResponse<BeanBusinessPackageList>>

    /**
     * 请求语言列表
     * @param projectId 项目ID
     * @param timestamp 语言时间戳
     */
    @GET("/kkrapi/language/open/list")
    suspend fun languageList(
        @Query("projectId")
        projectId: String = "1551499880505606146",
        @Query("timestamp")
        timestamp: Number? = AppInfoPrefs.timeStampLanguageList
    ): Response<BaseNewResponse<BeanLanguageList>>

    /**
     * The calibration payload is a nullable String inside BeanActionResponse, so callers must
     * handle both a null body and a null value.
     */
    @GET
    suspend fun timeCalibration(@Url url: String = ApiUrls.getTimeCalibrationUrl()): Response<BeanActionResponse<String?>>

    @GET
    suspend fun newestProduct(
        @Url url: String = ApiUrls.getNewestProductUrl(),
        @Query("no") page: String? = null /* 页码 */,
        @Query("pageSize") pageSize: String? = null /* 请求的页面数量 */,
        @Query("timestamp") timestamp: String? = null /* 时间戳 */
    ): Response<BeanActionResponse<BeanListProduct>>

    /**
     * Takes only the URL and decodes into the same BeanListProduct wrapper as newestProduct.
     */
    @GET
    suspend fun hotProduct(@Url url: String = ApiUrls.getHottestProductUrl()): Response<BeanActionResponse<BeanListProduct>>

    @GET
    suspend fun rewordProduct(@Url url: String = ApiUrls.getRewordProductUrl()): Response<BeanActionResponse<BeanListProduct>>

    /**
     * Unlike the neighbouring feeds, the body is BeanActivityTime itself rather than a
     * BeanActionResponse wrapper.
     */
    @GET
    suspend fun activityTime(@Url url: String = ApiUrls.getActivityTimeJsonUrl()): Response<BeanActivityTime>

    /**
     * Sends deviceId, code and projectId as a form-encoded body. The body decodes as Any?, so no
     * typed result comes back.
     */
    @FormUrlEncoded
    @POST
    fun requestUserCompleteWorks(
        @Url url: String = ApiUrls.getFinishProductUrl(),
        @Field("deviceId") deviceId: String /* 设备id */,
        @Field("code") resourceId: String /* 当前作品的code值 */,
        @Field("projectId") appID: String = "1551499880505606146" /* 应用ID */,
    ): Single<Response<Any?>?>

    /**
     * Adds a thumbnail address and a bundleId to the fields of requestUserCompleteWorks. deviceId,
     * resourceId and coverUrl must be given, while projectId and bundleId fall back to constants.
     */
    @FormUrlEncoded
    @POST
    fun saveUserWork(
        @Url url: String = ApiUrls.getSaveUnFinishProductUrl(),
        @Field("deviceId") deviceId: String /* 设备ID */,
        @Field("code") resourceId: String /* 当前作品的code值 */,
        @Field("thumbnail") coverUrl: String /* 当前作品的封面地址 */,
        @Field("projectId") appID: String = "1551499880505606146" /* 应用ID */,
        @Field("bundleId") bundleId: String = "com.color.by.number.paint.ly.pixel.art" /* 包名 */
    ): Single<Response<Any?>?>

    /**
     * The caller-built RequestBody carries its own media type, which sets Content-Type. The header
     * map applies to this request only, and neither argument has a default.
     */
    @POST
    suspend fun uploadResource(
        @Url url: String = ApiUrls.getUploadResourceUrl(),
        @Body body: RequestBody /*资源请求体*/,
        @HeaderMap headers: Map<String, String>/*请求头*/
    ): Response<BeanActionResponse<BeanProduct>>/*响应体*/

    /**
     * 用户点赞
     */
    @GET
    suspend fun userVote(
        @Url url: String = ApiUrls.getVoteUrl(),
        @Query("uuid") uuid: String /*用户表示码*/,
        @Query("no") code: String /*需要点赞的项目code*/,
        @HeaderMap headers: Map<String, String>/*请求头*/
    ): Response<BeanActionResponse<String?>>

    /**
     * 请求可显示套餐列表
     */
    @POST("/kkrapi/businessPackage/open/recommend")
    suspend fun recommendBusinessPackage(
        @Body body: RequestBody /*资源请求体*/
    ): Response<BeanActionResponse<BeanRecommendParentData?>>

    /**
     * 获取广告显示规则
     */
    @GET
    fun requestInitAdvShowRuleBean(
        @Url url: String = ApiUrls.getAdvShowJsonUrl()
    ): Single<Response<HashMap<String?, AdvShowRuleBean?>?>>

    /**
     * 获取AfTd规则
     */
    @GET
    fun requestInitAFRuleBean(
        @Url url: String = ApiUrls.getAdRuleJsonUrl()
    ): Single<Response<AfTdRuleBean?>>

    /**
     * 请求新用户首页套餐列表
     */
    @GET
    fun requestNewUserPackageAboutNewList(
        @Url url: String = ApiUrls.getNewUserHomePackageIdJsonUrl()
    ): Single<Response<List<String?>?>?>

    /**
     * 上传文件
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String = ApiUrls.getUploadUserResourceUrl(),
        @Part part: MultipartBody.Part,/*资源请求体*/
        @Part("projectId") body: RequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"), "1551499880505606146"
        ) /*资源请求体*/
    ): Response<BeanActionResponse<BeanUploadFile?>>

    /**
     * 上传未完成作品封面
     */
    @Multipart
    @POST
    fun requestUploadUnCompleteWorkCover(
        @Url url: String = ApiUrls.getUploadUserResourceUrl(),
        @Part file: MultipartBody.Part,/*资源请求体*/
        @Part("projectId") body: RequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"), "1551499880505606146"
        ) /*资源请求体*/
    ): Single<Response<BeanActionResponse<BeanUploadFile?>>?>

    /**
     * 请求是否显示绘画按钮
     */
    @GET
    suspend fun showPaintingButton(
        @Url url: String = ApiUrls.getPaintlyGpConfigUrl()
    ): Response<BeanGlobalConfig?>

    /**
     * 上报资源点击
     */
    @POST("/kkrapi/resourceStatistics/save")
    suspend fun saveResourceStatistics(@Body str: RequestBody): Response<BeanActionResponse<String>>

    /**
     * 查询列表上报资源点击列表
     */
    @GET("/kkrapi/resourceStatistics/queryList")
    suspend fun queryClickResource(
        @Query("projectId") projectId: String = "1551499880505606146"/*应用ID*/
    ): Response<BeanActionResponse<Any?>?>

    /**
     * 上传用户设备信息
     */
    @POST
    fun requestSaveUserDeviceInfo(
        @Url url: String = ApiUrls.getSaveUserDeviceInfoUrl(),
        @Body str: RequestBody
    ): Single<Response<BaseResponse<Any?>>>

    /**
     * Calls three Single-returning methods with every default left in place, so the caller
     * supplies only the api and, for device info, the body.
     */
    object ApiRequests {
        fun requestAfTdRuleBean(api: ColoringApi) = api.requestInitAFRuleBean()

        fun requestAdvShowRuleBean(api: ColoringApi) = api.requestInitAdvShowRuleBean()

        // The named str argument keeps url on its ApiUrls default. A positional call would bind
        // the body to url and fail to type-check.
        fun saveUserDeviceInfo(api: ColoringApi, body: RequestBody) = api.requestSaveUserDeviceInfo(str = body)
    }
}
