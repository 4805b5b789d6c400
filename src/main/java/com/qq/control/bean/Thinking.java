/*
 * Thinking section of the SDK config: an on/off flag, an app id, an app name and a server url, all
 * filled by Gson and read-only here.
 */
package com.qq.control.bean;

public class Thinking {
    private boolean isEnable;
    private String appId;
    private String appName;
    private String url;

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Thinking{isEnable=" + isEnable + ", appId=" + appId + ", appName=" + appName + ", url=" + url + "}";
    }
}
