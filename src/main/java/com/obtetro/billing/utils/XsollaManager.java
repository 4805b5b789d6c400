/*
 * Holds only a log tag constant, with no behaviour.
 */
package com.obtetro.billing.utils;

public class XsollaManager {
    /**
     * 调试Tag
     */
    public static final String TAG = "XsollaManager";
}
