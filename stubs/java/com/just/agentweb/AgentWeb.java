// Stand-in for AgentWeb 4.x com.just.agentweb.AgentWeb (AgentWeb is not served on Maven Central).
// Called members only: the builder chain puts a WebView (with a top progress bar when useDefaultIndicator) into the
// given parent, passes page events to the caller's clients, shows the error layout when the main page fails, keeps
// links to other apps (non-http schemes) inside unless OpenOtherPageWays allows them; back() goes back in history.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayout;
    private View errorView;

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    private AgentWeb(CommonBuilder b) {
        frame = new FrameLayout(b.activity);
        webView = new WebView(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicator) {
            indicator = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, (int) (3 * b.activity.getResources().getDisplayMetrics().density)));
        } else {
            indicator = null;
        }
        errorLayout = b.errorLayout;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(b.securityType != SecurityType.STRICT_CHECK);
        final android.webkit.WebChromeClient chrome = b.chromeClient;
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                if (chrome != null) chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chrome != null) chrome.onReceivedTitle(view, title);
            }
        });
        final android.webkit.WebViewClient client = b.viewClient;
        // ASK opens the other app here just as DERECT does, with no prompt, unlike the library,
        // where ASK first asks the user before leaving the page.
        final boolean allowOtherApps = b.openOtherPageWays != DefaultWebClient.OpenOtherPageWays.DISALLOW && !b.interceptUnknownUrl;
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (client != null) client.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (client != null && client.shouldOverrideUrlLoading(view, request)) return true;
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) return false;
                if (allowOtherApps) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (RuntimeException ignored) {
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) showError();
                if (client != null) client.onReceivedError(view, request, error);
            }
        });
        b.parent.addView(frame, b.layoutParams);
    }

    private void showError() {
        if (errorLayout == 0 || errorLayout == -1 || errorView != null) return;
        errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayout, frame, false);
        frame.addView(errorView);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent != null) parent.removeView(frame);
        webView.destroy();
    }

    void load(String url) {
        if (errorView != null) {
            frame.removeView(errorView);
            errorView = null;
        }
        webView.loadUrl(url);
    }

    public static class CommonBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        boolean indicator;
        android.webkit.WebChromeClient chromeClient;
        android.webkit.WebViewClient viewClient;
        int errorLayout;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public CommonBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        /** The layout shown over the page when the main page fails to load; clickViewId is not used here. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
