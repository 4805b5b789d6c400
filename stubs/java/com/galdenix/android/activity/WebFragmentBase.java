// Stand-in for the GaldeNix creative SDK's com.galdenix.android.activity.WebFragmentBase (not published).
// Called members only: a fragment showing a WebView; a url given before the view exists loads once it does.
package com.galdenix.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public abstract class WebFragmentBase extends Fragment {
    protected WebView webView;
    private String pendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public void loadUrl(String url) {
        pendingUrl = url;
        if (webView != null && url != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }
}
