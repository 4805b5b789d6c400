package com.qq.control.adsInterface;

/**
 * Splash ads are not served by the ad package; nothing calls this listener.
 */
public interface SplashStateListener {
}
