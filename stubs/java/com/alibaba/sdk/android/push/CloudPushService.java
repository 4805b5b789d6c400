// Stand-in for Alibaba Cloud push (not served here): the push service the app registers with and tags.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    int DEVICE_TARGET = 1;

    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    String getUTDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void checkPushChannelStatus(CommonCallback callback);

    void listTags(int target, CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);
}
