package com.qq.ads.constant;

/**
 * Outcome of the previous load of a full-screen ad unit.
 */
public enum AdLastStatus {
    LAST_DEFAULT, LAST_LOADED, LAST_NO_FILL
}
