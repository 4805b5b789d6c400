/*
 * Load outcome of an interstitial: success, or failure with error text.
 */
package com.qq.control.adsInterface;

public interface InterAdLoadListener {
    void onLoaded();

    void onLoadFailed(String error);
}
