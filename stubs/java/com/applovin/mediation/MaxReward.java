// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.MaxReward (not served).
package com.applovin.mediation;

public class MaxReward {

    public String getLabel() {
        return "";
    }

    public int getAmount() {
        return 0;
    }
}
