/*
 * Hosts an in-app AgentWeb browser that loads the "url" extra into ad_webView, shows each page
 * title in the header, and offers back and close buttons. The "flag" extra decides whether leaving
 * the screen reports onAdDestroy to TcashSingleTon. Only "0" does; TcashAdapter passes "0" when it
 * opens this screen directly, while TcashAdActivity passes "1". onNewIntent reuses the activity by
 * discarding the current AgentWeb and loading the new URL, and onDestroy releases the browser.
 */
package com.mitavio.sdk.mobileads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.mitavio.sdk.mobileads.tcash.R;

public class TcashActivity extends AppCompatActivity {

    private String mUrl;
    private String mFlag;
    private LinearLayout mAdWebView;
    /**
     * Counts onReceivedTitle calls for the life of the activity and is not reset in onNewIntent.
     * The close icon appears from the third title onward.
     */
    private int mLoadCount = 0;
    private AgentWeb mAgentWeb;
    private TextView mAdTitle;
    private ImageView mIvClose;

    /**
     * mAdWebView must already be set, so this is called only after onCreate or onNewIntent has it.
     * -1 is MATCH_PARENT for both dimensions. Strict security, no opening of other apps, and
     * interception of unknown URL schemes are fixed here.
     */
    public void loadWebView(String url) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mAdWebView, new LinearLayout.LayoutParams(-1, -1))//放入布局
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//错误的页面
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Example: the first title gives 1 and the second gives 2, so the icon stays hidden;
            // the third gives 3 > 2 and shows it.
            mLoadCount = mLoadCount + 1;
            if (mLoadCount > 2) {
                mIvClose.setVisibility(View.VISIBLE);
            }
            if (mAdTitle != null) {
                mAdTitle.setText(title);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        // Both overrides only delegate to the AgentWeb defaults.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcash);
        mAdWebView = (LinearLayout) findViewById(R.id.ad_webView);
        mAdTitle = findViewById(R.id.tv_ad_title);
        mIvClose = findViewById(R.id.iv_ad_close);
        // mFlag is read when the button is clicked, after the extras below have been read.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFlag.equals("0")) {
                    TcashSingleTon.getInstance().onAdDestroy();
                }
                finish();
            }
        });
        mUrl = getIntent().getStringExtra("url");
        mFlag = getIntent().getStringExtra("flag");
        findViewById(R.id.iv_ad_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() returns false when the web view has no history left. The button then acts
                // like close.
                if (!mAgentWeb.back()) {
                    if (mFlag.equals("0")) {
                        TcashSingleTon.getInstance().onAdDestroy();
                    }
                    finish();
                }
            }
        });
        // Runs after the extras are read, because it needs mUrl.
        loadWebView(mUrl);
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
            // Nulled so that onNewIntent's rebuild and this path never destroy the same instance
            // twice.
            mAgentWeb = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key that mAgentWeb does not handle sends onAdDestroy for flag "0"
        // before default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && mFlag.equals("0")) {
                TcashSingleTon.getInstance().onAdDestroy();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras replace the old ones. The old browser is destroyed and the container
        // emptied before the rebuild, so mAdWebView holds only one web view.
        mUrl = intent.getStringExtra("url");
        mFlag = intent.getStringExtra("flag");
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
            mAgentWeb = null;
        }
        mAdWebView.removeAllViews();
        loadWebView(mUrl);
    }
}
