/*
 * Retrofit interface with two GET calls: one asks for a list of items with page size, start and
 * end active times and a zone id, the other loads feature data.
 */
package com.obtetro.coloringbynumber.download;

import io.reactivex.k;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET("items?/platform=Android&isClearCache=false&apiVersion=2")
    k<BaseInfo> getSvgList(@Query("pageSize") int pageSize,
                           @Query("startActiveTime") String startActiveTime,
                           @Query("endActiveTime") String endActiveTime,
                           @Query("zone") String timeZoneId);

    @GET
    k<FeatureBean> getFeatureData(@Url String url);


}
