/*
 * Shows the web page passed in the intent inside a WebView, with a close button and a progress
 * bar. A non-empty "type" extra turns on analytics: a show event on open, a single ready event
 * when loading first reaches 100%, and a close event on leaving. Every link is kept inside the
 * same WebView, and the back key walks its history before closing.
 */
package com.obtetro.coloringbynumber.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.obtetro.coloringbynumber.R;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;

/**
 * 内部的web页
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String KEY_URL = "url";

    private WebView webView;
    private String url;
    private String type;
    private ProgressBar progressBar;
    /**
     * Ensures the ready event is sent once, even if later pages also reach 100%.
     */
    private boolean isRecord = false;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.web_view);

        progressBar = findViewById(R.id.progress_bar);

        ImageView btn_close = findViewById(R.id.btn_close);

        url = getIntent().getStringExtra(KEY_URL);
        LogUtils2.log("LW=0" , url);
        type = getIntent().getStringExtra("type");
        LogUtils2.log("LW=1" , type);

        if(type!=null&&!type.isEmpty()){
            EventUtils.trackEvent(this,"ds_explorer_show","goods_url",url,"entrance_id",type);
        }

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Moves the close button by the page's vertical scroll.
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> btn_close.scrollTo(0, scrollY));
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                //则需要的是主页并返回true,否则返回false有系统处理
                webView.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

        btn_close.setOnClickListener(v -> {
            LogUtils2.log("LW" , "000"+type);
            if(type!=null&&!type.isEmpty()){
                EventUtils.trackEvent(this,"ds_explorer_close","goods_url",url,"entrance_id",type);
            }
            // The WebView is destroyed before finishing, and the transition animation is turned
            // off so the page closes at once.
            webView.destroy();
            finish();
            overridePendingTransition(0, 0);
        });
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Only progress 100 hides the bar and may send the ready event. Any other value shows
            // the bar again, so a new page load brings it back.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                if(type!=null&&!type.isEmpty()&&!isRecord){
                    isRecord = true;
                    EventUtils.trackEvent(WebViewActivity.this,"ds_explorer_ready","goods_url",url,"entrance_id",type);
                }
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听wap端返回键的Back操作
            // When there is history, back goes to the previous page and the key is consumed.
            // Otherwise the close event is sent, the WebView is destroyed and the activity
            // finishes, and the key still goes to super.onKeyDown.
            if (webView.canGoBack()) {
                webView.goBack(); //返回上一个页面
                return true;
            } else {
                if(type!=null&&!type.isEmpty()){
                    EventUtils.trackEvent(this,"ds_explorer_close","goods_url",url,"entrance_id",type);
                }
                webView.destroy();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
