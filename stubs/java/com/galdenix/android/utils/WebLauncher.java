// Stand-in for the GaldeNix creative SDK's com.galdenix.android.utils.WebLauncher (not published).
// Called members only: opens the SDK's web screen on the url.
package com.galdenix.android.utils;

import android.content.Context;

import com.galdenix.android.activity.TDWebViewActivity;

public final class WebLauncher {
    private WebLauncher() {}

    public static void launch(Context context, String url) {
        TDWebViewActivity.launch(context, url);
    }
}
