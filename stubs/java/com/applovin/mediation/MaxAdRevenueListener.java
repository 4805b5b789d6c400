// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.MaxAdRevenueListener (not served).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
