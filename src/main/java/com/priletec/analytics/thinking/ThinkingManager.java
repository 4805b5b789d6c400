/*
 * Adds super properties, values that ThinkingData attaches to every later event, on top of the
 * parent's shared SDK instance. Each setter builds a JSONObject and passes it to
 * setSuperProperties, which does nothing until the parent's initThinkingData has created the SDK.
 * instance() keeps a lazily built singleton of its own, apart from any parent object, yet both
 * reach the same SDK.
 */
package com.priletec.analytics.thinking;

import org.json.JSONObject;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * The attribution side's view of the ThinkingData delegate: the same shared SDK instance as
 * com.qq.analytics.ThinkingManager, plus the attribution and country super properties.
 */
public class ThinkingManager extends com.qq.analytics.ThinkingManager {
    private static ThinkingManager instance;

    public static synchronized ThinkingManager instance() {
        if (instance == null) {
            instance = new ThinkingManager();
        }
        return instance;
    }

    /**
     * Later events carry the AppsFlyer network, campaign, ad group and creative.
     */
    public void updateTrackerNetwork(String network, String campaign, String adgroup, String creative) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("af_network", network);
            properties.put("af_campaign", campaign);
            properties.put("af_adgroup", adgroup);
            properties.put("af_creative", creative);
        } catch (Exception ignored) {
        }
        setSuperProperties(properties);
    }

    public void setCountryCode(String countryCode) {
        setSuperProperty("country_code", countryCode);
    }

    public void setIsAdLocalTime(String isAdLocalTime) {
        setSuperProperty("is_ad_local_time", isAdLocalTime);
    }

    private void setSuperProperty(String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (Exception ignored) {
        }
        setSuperProperties(properties);
    }

    private void setSuperProperties(JSONObject properties) {
        ThinkingAnalyticsSDK sdk = sdk();
        // Before initialisation the properties are dropped rather than queued, so they have to be
        // set again once the SDK exists.
        if (sdk != null) {
            sdk.setSuperProperties(properties);
        }
    }
}
