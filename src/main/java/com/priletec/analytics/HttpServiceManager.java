package com.priletec.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Country lookup on the analytics server; the answer is {records:{countryCode,timestamp}}.
 */
public class HttpServiceManager {
    private static final String COUNTRY_URL = "https://sdk-api.example/analytics/country";
    private static HttpServiceManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpServiceManager getSingleInstance() {
        if (instance == null) {
            instance = new HttpServiceManager();
        }
        return instance;
    }

    /**
     * A GET with the parameters in the query; the caller enqueues it.
     */
    public Call getApi(LinkedHashMap<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(COUNTRY_URL).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return client.newCall(new Request.Builder().url(url.build()).build());
    }
}
