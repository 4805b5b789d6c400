package com.obtetro.coloringbynumber.event;

/**
 * The milestone events of SpecialEventRevenueTracker: REV* for ad revenue bands, Level_2_* for
 * pictures entered, Level_3_* for paid pictures entered, Level_4_* for pictures finished, Get_h_*
 * and Use_h_* for hints obtained and used. The event name is the constant's name in lower case.
 * No attribution tokens for these events are known, so getToken() is null and AppUtils.trackToken
 * sends nothing for them.
 */
public enum SpecialEventEnum {
    REV1, REV2, REV3, REV3_5, REV4,
    REV4_5, REV5, REV6, REV7, REV8,
    Level_2_1, Level_2_2, Level_2_3, Level_2_4, Level_2_5,
    Level_2_6, Level_2_7, Level_2_8, Level_2_9, Level_2_10,
    Level_3_1, Level_3_2, Level_3_3, Level_3_4, Level_3_5,
    Level_3_6, Level_3_7, Level_3_8, Level_3_9, Level_3_10,
    Level_4_1, Level_4_2, Level_4_3, Level_4_4, Level_4_5,
    Level_4_6, Level_4_7, Level_4_8, Level_4_9, Level_4_10,
    Get_h_1, Get_h_2, Get_h_3, Get_h_4, Get_h_5,
    Get_h_6, Get_h_7, Get_h_8, Get_h_9, Get_h_10,
    Use_h_1, Use_h_2, Use_h_3;

    public String getEventName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String getToken() {
        return null;
    }
}
