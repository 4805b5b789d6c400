package com.qq.tools;

import java.util.UUID;

/**
 * Stable per-install number for A/B bucketing.
 */
public class GrayRuleUtils {
    private static final String GRAY_USER_ID = "GRAY_USER_ID";

    /**
     * A number in [0, random) that stays the same for this install and experiment; random values
     * below 1 count as 100.
     */
    public static int getRuleId(int random, String exName) {
        String userId = CommPrefersUtils.getStringByKey(GRAY_USER_ID);
        if (userId == null || userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            CommPrefersUtils.setStringByKey(GRAY_USER_ID, userId);
        }
        int range = random > 0 ? random : 100;
        return Math.floorMod((userId + exName).hashCode(), range);
    }
}
