package com.obtetro.billing.httputils;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkhttpRequestUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts the JSON body to url; the answer (or the failure) goes to callback on OkHttp's thread.
     */
    public static void doGetauthtokenPostRequest(String url, String json, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}
