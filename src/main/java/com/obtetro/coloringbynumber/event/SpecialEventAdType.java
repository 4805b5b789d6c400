package com.obtetro.coloringbynumber.event;

/** The ad kinds whose impressions SpecialEventRevenueTracker counts. */
public enum SpecialEventAdType {
    INTERSTITIAL, BANNER, NATIVE, REWARD
}
