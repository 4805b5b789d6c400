/*
 * Provides one lazily created Retrofit instance whose services share an OkHttp client with
 * 30-second connect, write and read timeouts, convert JSON through Gson and return RxJava2 types.
 * An EventListener reports callStart, callFailed and callEnd to EventUtils. callEnd also reports
 * how long the call took, measured from the start time saved in a shared static map.
 */
package com.obtetro.coloringbynumber.net;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed client to
     * other threads.
     */
    private static volatile RetrofitClient instance;//实例
    private Retrofit retrofit;//retrofit实例变量
    private static final HashMap<String, Long> requestStartTimes = new HashMap<>();

    private RetrofitClient() {
        initRetrofit();
    }

    public static RetrofitClient getInstance() {
        //添加锁，线程安全
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(30, TimeUnit.SECONDS);
        //设置写入超时时间
        builder.writeTimeout(30, TimeUnit.SECONDS);
        //设置读取超时时间
        builder.readTimeout(30, TimeUnit.SECONDS);

        // The listener runs on OkHttp's threads, possibly for several calls at once, so logEvent
        // guards the shared map with a lock.
        builder.eventListener(new EventListener() {
            @Override
            public void callEnd(Call call) {
                super.callEnd(call);
                logEvent(call, "callEnd");
            }

            @Override
            public void callFailed(Call call, IOException ioe) {
                super.callFailed(call, ioe);
                logEvent(call, "callFailed");
            }

            @Override
            public void callStart(Call call) {
                super.callStart(call);
                logEvent(call, "callStart");
            }
        });

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiUrls.INSTANCE.getBaseUrl() + "/services/coloring-android/")
                .build();
    }

    private void logEvent(Call call, String eventName) {
        String url = call.request().url().toString();
        // Adding the call's identity hash keeps two concurrent requests to the same URL from
        // overwriting each other's start time.
        String key = url + "#" + System.identityHashCode(call);
        if ("callStart".equalsIgnoreCase(eventName)) {
            synchronized (requestStartTimes) {
                requestStartTimes.put(key, System.currentTimeMillis());
            }
            EventUtils.trackEvent(AppUtils.getContext(), eventName, "url", url);
        } else if ("callFailed".equalsIgnoreCase(eventName)) {
            synchronized (requestStartTimes) {
                requestStartTimes.remove(key);
            }
            EventUtils.trackEvent(AppUtils.getContext(), eventName, "url", url);
        } else if ("callEnd".equalsIgnoreCase(eventName)) {
            Long startTime;
            synchronized (requestStartTimes) {
                // Removing the entry on end or failure keeps the map from growing, and a call that
                // ends without a recorded start sends no callEnd event. Example: a start saved at
                // 1000 ms and an end at 1250 ms give elapsedTime 250.
                startTime = requestStartTimes.remove(key);
            }
            if (startTime != null) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                EventUtils.trackEvent(AppUtils.getContext(), eventName, "url", url, "elapsedTime", elapsedTime);
            }
        }
    }

    //创建网络请求接口实例
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

}
