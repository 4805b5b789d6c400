package com.obtetro.billing.httputils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the payment providers.
 */
public class OkhttpClientManager {

    private static OkhttpClientManager okhttpClientManager;

    private OkHttpClient okHttpClient;

    public static synchronized OkhttpClientManager getInstance() {
        if (okhttpClientManager == null) {
            okhttpClientManager = new OkhttpClientManager();
        }
        return okhttpClientManager;
    }

    public void initOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }

    public OkHttpClient getOkHttpClient() {
        initOkHttpClient();
        return okHttpClient;
    }
}
