/*
 * Play lifecycle of a shown interstitial: open, click, play failure, close.
 */
package com.qq.control.adsInterface;

public interface InterstitialAdStateListener {
    void onOpen();

    void onClick();

    void onPlayFailed(String error);

    void onClose();
}
