/*
 * Callbacks for a banner ad's load result, impression and click.
 */
package com.qq.control.adsInterface;

public interface BannerAdStateListener {
    void onLoaded();

    void onFailed(String error);

    void onImpression();

    void onClick();
}
