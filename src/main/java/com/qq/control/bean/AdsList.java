/*
 * One ad network entry of the config: the network type, its app key, the unit ids for banner,
 * splash, interstitial, rewarded and native ads, and a region. Gson fills the fields by name, and
 * any field missing from the JSON stays null. The setters let code fill or change an entry after
 * parsing.
 */
package com.qq.control.bean;

public class AdsList {
    private String type;
    private String appKey;
    private String bannerId;
    private String splashId;
    private String interId;
    private String rewardId;
    private String nativeId;
    private String region;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getInterId() {
        return interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * appKey is left out of this text, so logged config entries do not show it.
     */
    @Override
    public String toString() {
        return "AdsList{type=" + type + ", bannerId=" + bannerId + ", splashId=" + splashId + ", interId=" + interId
                + ", rewardId=" + rewardId + ", nativeId=" + nativeId + ", region=" + region + "}";
    }
}
