/*
 * Retrofit endpoints for template data. Paged and group-range template lists come from
 * caller-supplied URLs, and active items come from a fixed relative path with a time window and
 * zone.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.database.BaseResponse
import com.obtetro.coloringbynumber.database.PagesBean
import com.obtetro.coloringbynumber.database.TemplateInfo
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface TemplateApi {

    /**
     * Each QueryMap entry becomes a query parameter. The body is returned directly, so non-2xx
     * responses throw instead of arriving as a Response.
     */
    @GET
    suspend fun getTemplatePage(@Url url: String, @QueryMap queryMap: Map<String, String>):
            BaseResponse<PagesBean<TemplateInfo>>

    @GET
    suspend fun getTemplatesByGroup(@Url url: String, @Query("startGroup") startGroup: Int, @Query("endGroup") endGroup: Int,
                                    @Query("timezone") timezone: String, @Query("country") country: String):
            BaseResponse<List<TemplateInfo>>

    /**
     * Returns BaseInfo directly rather than a BaseResponse wrapper like the two calls above.
     */
    @GET("items?/platform=Android&isClearCache=false&apiVersion=2")
    suspend fun getActiveItems(@Query("pageSize") pageSize: Int, @Query("startActiveTime") startTime: String,
                               @Query("endActiveTime") endTime: String, @Query("zone") zoneId: String): BaseInfo
}
