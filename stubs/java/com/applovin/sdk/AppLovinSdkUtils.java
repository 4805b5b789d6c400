// Stand-in for AppLovin MAX SDK 11.x com.applovin.sdk.AppLovinSdkUtils (not served): dp to px.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
