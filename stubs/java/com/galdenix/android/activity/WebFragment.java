// Stand-in for the GaldeNix creative SDK's com.galdenix.android.activity.WebFragment (not published).
// Called members only: back goes back in the page history, else to the callback given at creation.
package com.galdenix.android.activity;

import com.galdenix.android.utils.fragment.FragmentUtils;

public class WebFragment extends WebFragmentBase implements FragmentUtils.BackHandler {
    private FragmentUtils.FragmentCallback callback;

    public static WebFragment newInstance(FragmentUtils.FragmentCallback callback) {
        WebFragment fragment = new WebFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return callback != null && callback.onBack();
    }
}
