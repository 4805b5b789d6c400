// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.MaxAd (not served).
// The stand-in network serves every ad; its revenue per impression is set by the ad object that shows it.
package com.applovin.mediation;

public class MaxAd {

    /** Network name the stand-in reports for every ad. */
    public static final String STAND_IN_NETWORK = "AppLovin";

    /** Revenue in USD the stand-in reports for each impression (an eCPM of 10 USD). */
    public static final double STAND_IN_REVENUE = 0.01;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return STAND_IN_NETWORK;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** Revenue of this impression in USD. */
    public double getRevenue() {
        return revenue;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return new MaxAdWaterfallInfo(0L);
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format + ", network=" + STAND_IN_NETWORK
                + ", revenue=" + revenue + "}";
    }
}
