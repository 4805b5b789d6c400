/*
 * Builds one shared Retrofit client for the coloring API, created on first access to apiService.
 * The OkHttp client behind it has 60-second connect, read and write timeouts and retries on
 * connection failure. It also adds a User-Agent header to every request through an interceptor.
 * The version in that header is derived once from a fixed version string and cached in
 * versionBuilder, which later builds reuse.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.tools.TraceLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiNew {
    companion object {

        /**
         * Lazy, so the client and HTTP stack are built only when first requested, and every later
         * read returns the same instance.
         */
        private val apiServiceLazy: Lazy<ColoringApi> = lazy {
            Retrofit.Builder()
                    .client(buildHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(ApiUrls.getPiczooApiUrl())
                    .build()
                    .create(ColoringApi::class.java)
        }

        /**
         * Holds the derived version text; once it is filled, buildHttpClient uses it as-is instead
         * of deriving it again.
         */
        private val versionBuilder = StringBuilder()

        /**
         * Gives Java callers apiService() as the getter name, which leaves the JVM name
         * getApiService free for the function below.
         */
        @get:JvmName("apiService")
        val apiService: ColoringApi
            get() = apiServiceLazy.value

        fun getApiService(): ColoringApi {
            return apiService
        }

        private fun buildHttpClient(): OkHttpClient {

            return OkHttpClient.Builder().apply {
                connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                var UA = "Paintly/3.70.0"
                if (versionBuilder.isNotEmpty()) {
                    UA = "Paintly/$versionBuilder"
                } else {
                    //临时请求
                    val split = "3.7.7".split(".")
                    if (split.isNotEmpty()) {
                        try {
                            // A major version above 3 is used unchanged; a non-numeric part throws
                            // NumberFormatException, which is logged and leaves the default UA in
                            // place.
                            if (split.first().toInt() > 3) {
                                //主版本号大于3时直接用原本的
                                UA = "Paintly/3.7.7"
                            } else {
                                if (split.size >= 2) {
                                    // Example: "3.7.7" gives "3", then ".70" (7 times 10), then
                                    // ".7", so the header becomes "Paintly/3.70.7".
                                    split.forEachIndexed { index, s ->
                                        when (index) {
                                            0 -> {
                                                versionBuilder.append(s)
                                            }
                                            1 -> {
                                                versionBuilder.append(".").append(s.toInt() * 10)
                                            }
                                            else -> {
                                                versionBuilder.append(".").append(s)
                                            }
                                        }
                                    }
                                    UA = "Paintly/$versionBuilder"
                                }
                            }
                        }catch (e:NumberFormatException){
                            TraceLog.logError("Paintly","${e.message}")
                        }

                    }
                }
                // Copied to a val so the interceptor lambda captures a fixed value.
                val finalUA = UA
                addInterceptor { chain ->
                    return@addInterceptor addUserAgentHeader(finalUA, chain)
                }
                retryOnConnectionFailure(true)
            }.build()
        }

        private fun addUserAgentHeader(UA: String, chain: Interceptor.Chain): Response {
            return with(chain.request().newBuilder()) {
                // addHeader appends the header without removing any User-Agent already set on the
                // request.
                addHeader("User-Agent", UA)
                return@addUserAgentHeader chain.proceed(build())
            }
        }
    }


}
