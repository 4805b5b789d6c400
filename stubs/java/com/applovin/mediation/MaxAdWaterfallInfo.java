// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.MaxAdWaterfallInfo (not served).
package com.applovin.mediation;

public class MaxAdWaterfallInfo {

    private final long latencyMillis;

    public MaxAdWaterfallInfo(long latencyMillis) {
        this.latencyMillis = latencyMillis;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }
}
