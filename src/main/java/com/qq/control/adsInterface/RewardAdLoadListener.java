/*
 * Load outcome of a rewarded video: success, or failure with error text.
 */
package com.qq.control.adsInterface;

public interface RewardAdLoadListener {
    void onLoaded();

    void onLoadFailed(String error);
}
