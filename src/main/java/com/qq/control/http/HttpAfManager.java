/*
 * Builds a form POST to the purchase verification endpoint from a map of fields. The returned Call
 * is not started, so the caller must enqueue or execute it.
 */
package com.qq.control.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Purchase verification request to the SDK server.
 */
public class HttpAfManager {
    private static final String VERIFY_URL = "https://sdk-api.example/purchase/verify";
    private static HttpAfManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpAfManager getSingleInstance() {
        if (instance == null) {
            instance = new HttpAfManager();
        }
        return instance;
    }

    /**
     * A POST of the map as form fields; the caller enqueues it.
     */
    public Call getApi(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value goes out as an empty field, e.g. {token=null} sends token=; field order
            // follows the map's iteration order.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(VERIFY_URL).post(body.build()).build();
        return client.newCall(request);
    }
}
