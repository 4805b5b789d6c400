package com.qq.control.adsInterface;

/**
 * Receives each ad impression as JSON: adtype, networkName, instanceID, ecpm and, when set, scenes.
 */
public interface AdImpressionListener {
    void onAdLtvData(String signedADJson);
}
