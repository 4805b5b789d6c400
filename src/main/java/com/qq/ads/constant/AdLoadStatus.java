package com.qq.ads.constant;

/**
 * Current load state of a full-screen ad unit.
 */
public enum AdLoadStatus {
    AD_DEFAULT, AD_REQUESTING, AD_LOADED, AD_NO_FILL, AD_PLAYING, AD_CLOSE
}
