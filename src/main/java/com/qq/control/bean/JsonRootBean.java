/*
 * Gson builds this tree from the config JSON: top-level texts for access platform type, country,
 * package name and platform, and the Thinking, Ads and Attribution sections. The class has no
 * setters. A section absent from the JSON comes back null from its getter, so callers check it
 * before reading inside it.
 */
package com.qq.control.bean;

/**
 * Root of res/raw/sdk_config, read with Gson.
 */
public class JsonRootBean {
    private String accessPlatFormType;
    private String country;
    private String packageName;
    private String platform;
    private Thinking thinking;
    private Ads ads;
    private Attribution attribution;

    public String getAccessPlatFormType() {
        return accessPlatFormType;
    }

    public String getCountry() {
        return country;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public Thinking getThinking() {
        return thinking;
    }

    public Ads getAds() {
        return ads;
    }

    public Attribution getAttribution() {
        return attribution;
    }

    @Override
    public String toString() {
        return "JsonRootBean{accessPlatFormType=" + accessPlatFormType + ", country=" + country
                + ", packageName=" + packageName + ", platform=" + platform + ", thinking=" + thinking
                + ", ads=" + ads + ", attribution=" + attribution + "}";
    }
}
