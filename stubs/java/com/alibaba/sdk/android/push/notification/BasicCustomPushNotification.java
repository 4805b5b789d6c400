// Stand-in for Alibaba Cloud push (not served here): the style of a pushed notification.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
    private boolean buildWhenAppInForeground = true;

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }

    public boolean isBuildWhenAppInForeground() {
        return buildWhenAppInForeground;
    }
}
