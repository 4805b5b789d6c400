/*
 * Builds a GET for the A/B config of this app's package and runs it on OkHttp's background
 * threads. A successful answer that parses into a TestConfigBean with a list replaces the static
 * kept config, then ABTest.instance().ABTest() is called. Callers take a Call from getApi and pass
 * it to getImage. The kept config starts as an empty bean and is only ever replaced by a non-null
 * one, so getTestConfigBean never returns null.
 */
package com.qq.control.http;

import com.google.gson.Gson;
import com.qq.control.ABTest;
import com.qq.control.configBean.TestConfigBean;
import com.qq.tools.Loggers;
import com.qq.tools.ToolsUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the A/B config from the SDK server; the last answer is kept for ABTest.
 */
public class HttpAbTestManager {
    private static final String CONFIG_URL = "https://sdk-api.example/abtest/config";
    private static HttpAbTestManager instance;
    private static TestConfigBean testConfigBean = new TestConfigBean();
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpAbTestManager getSingleInstance() {
        if (instance == null) {
            instance = new HttpAbTestManager();
        }
        return instance;
    }

    public static TestConfigBean getTestConfigBean() {
        return testConfigBean;
    }

    /**
     * A GET of this app's A/B config.
     */
    public Call getApi() {
        Request request = new Request.Builder()
                .url(CONFIG_URL + "?bundleId=" + ToolsUtil.getPackageName())
                .build();
        return client.newCall(request);
    }

    /**
     * Runs the request; a parsed answer replaces the kept config and ABTest evaluates it.
     */
    public void getImage(Call call) {
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Loggers.LogE("abtest config request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    Loggers.LogE("abtest config answer " + response.code());
                    response.close();
                    return;
                }
                // string() reads the body and closes it; an empty body makes Gson return null,
                // which the check below drops.
                TestConfigBean bean = new Gson().fromJson(response.body().string(), TestConfigBean.class);
                if (bean != null && bean.getAbTest() != null) {
                    // Replaced before ABTest runs, so getTestConfigBean already returns the new
                    // answer during that call.
                    testConfigBean = bean;
                    ABTest.instance().ABTest();
                }
            }
        });
    }
}
