// Stand-in for Alibaba Cloud push's FCM channel (alicloud-android-third-push-fcm, not served here). There is no
// FCM sender here, so registration reports false.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class GcmRegister {
    public static boolean register(Context context, String sendId, String applicationId, String projectId, String apiKey) {
        return false;
    }
}
