/*
 * Keeps per-user milestone counters on a SpecialEventBean and reports each milestone to analytics
 * once, through AppUtils.logEvent plus AppUtils.trackToken. All state is static and shared by
 * every caller: four ad weights and the bean are loaded together by initialize, which runs on the
 * first call to any public method. Ad impressions are turned into a weighted revenue figure and
 * mapped to a band, and an event fires only when the band differs from the level stored on the
 * bean. Picture entries, picture completions and hints use plain counters, with one event for each
 * count from 1 up to a fixed cap.
 */
package com.obtetro.coloringbynumber.event;

import android.content.Context;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.SpecialEventBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;

/**
 * Special event revenue tracker
 * Handles ecpm based revenue weighting for the special event bean
 */
public class SpecialEventRevenueTracker {

    /**
     * Per-ad-type weights read once from UserPropertyStore. calculateWeightedRevenue multiplies
     * each ad count by its weight and divides the sum by 1000, so with a weight of 20, ten
     * interstitials give 200 / 1000 = 0.2.
     */
    private static float interstitialWeight;
    private static float rewardWeight;
    private static float bannerWeight;
    private static float nativeWeight;
    /**
     * Set to true before the bean query runs. If that query returns null, every later public call
     * skips initialize and then returns at its null check, so the query is never retried in this
     * process.
     */
    private static boolean initialized;
    /**
     * Shared by all tracking methods. The counters and userRevenueLevel are changed on this one
     * instance, so every method sees the others' updates.
     */
    private static SpecialEventBean specialEventBean;

    /**
     * Increase the count for the given ad type and
     * calculate the weighted revenue from all ad counts
     */
    private static float calculateWeightedRevenue(SpecialEventAdType adType) {
        // Adds one to the counter of the given ad type before the total is computed, so each
        // tracked ad counts even when no band event results. Any other constant leaves the
        // counters unchanged and returns 0, which is below the lowest band in trackAdRevenue.
        switch (adType) {
            case INTERSTITIAL:
                specialEventBean.interstitialCount++;
                break;
            case BANNER:
                specialEventBean.bannerCount++;
                break;
            case NATIVE:
                specialEventBean.nativeCount++;
                break;
            case REWARD:
                specialEventBean.rewardCount++;
                break;
            default:
                return 0f;
        }

        LogUtils2.log("DEV==special==ad", specialEventBean.interstitialCount + "=="
                + "banner==" + specialEventBean.bannerCount+"=="
                + "native==" + specialEventBean.nativeCount+"=="
                + "reward==" + specialEventBean.rewardCount);

        // The total uses every counter, not only the one just raised. Example: 3 interstitials at
        // weight 50 and 2 rewards at weight 100 give (150 + 200) / 1000 = 0.35, which
        // trackAdRevenue places in the 0.2 band.
        return ((specialEventBean.interstitialCount * interstitialWeight
                + specialEventBean.bannerCount * bannerWeight
                + specialEventBean.nativeCount * nativeWeight
                + specialEventBean.rewardCount * rewardWeight) / 1000f);
    }

    /**
     * Read local revenue level
     * @return user revenue level
     */
    private static float getUserRevenueLevel() {
        // Holds the lower bound of the last band reported. A value that matches no band, such as
        // 0, lets the first band reached fire its event.
        return specialEventBean.userRevenueLevel;
    }

    /**
     * Initialize tracking
     */
    private static void initialize(Context context) {
        initialized = true;
        // The weights are cached for the life of the process, so a later change to the stored
        // values is not picked up here.
        interstitialWeight = UserPropertyStore.getEcpmInterstitial(context);
        rewardWeight = UserPropertyStore.getEcpmReward(context);
        bannerWeight = UserPropertyStore.getEcpmBanner(context);
        nativeWeight = UserPropertyStore.getEcpmNative(context);
        // The bean that all counters live on. A null result disables tracking, as described at the
        // flag above.
        specialEventBean = GreenDaoUtils.querySpecialEventBean();
    }

    /**
     * Track when an ad is triggered
     */
    public static void trackAdRevenue(Context context, SpecialEventAdType adType) {
        // Only this method checks context for null. The other public methods pass context straight
        // to initialize and logEvent.
        if (context == null) {
            return;
        }
        if (!initialized) {
            initialize(context);
        }
        if (specialEventBean == null) {
            return;
        }
        // The counter is raised inside this call, before the band check and before any early
        // return below.
        float weightedRevenue = calculateWeightedRevenue(adType);
        float localRevenueLevel = getUserRevenueLevel();
        LogUtils2.log("DEV==special==ad", weightedRevenue + "==level==" + localRevenueLevel);
        // Each branch covers a half-open band [low, high) and stores low as the new level, so a
        // band fires once while revenue stays inside it. Example: 0.35 stores 0.2 and sends REV1.
        // A later 0.38 matches the stored 0.2 and returns. A later 0.45 stores 0.4 and sends REV2.
        // Revenue below 0.2 matches no branch and does nothing.
        if (weightedRevenue >= 0.2 && weightedRevenue < 0.4) {
            // The stored level was assigned the same float constant, so this exact equality test
            // matches reliably.
            if (localRevenueLevel == 0.2f) {
                return;
            }
            specialEventBean.userRevenueLevel = 0.2f;
            AppUtils.logEvent(context, SpecialEventEnum.REV1.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV1.getToken());
        } else if (weightedRevenue >= 0.4 && weightedRevenue < 0.6) {
            if (localRevenueLevel == 0.4f) {
                return;
            }
            specialEventBean.userRevenueLevel = 0.4f;
            AppUtils.logEvent(context, SpecialEventEnum.REV2.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV2.getToken());
        } else if (weightedRevenue >= 0.6 && weightedRevenue < 0.7) {
            if (localRevenueLevel == 0.6f) {
                return;
            }
            specialEventBean.userRevenueLevel = 0.6f;
            AppUtils.logEvent(context, SpecialEventEnum.REV3.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV3.getToken());
        } else if (weightedRevenue >= 0.7 && weightedRevenue < 0.8) {
            if (localRevenueLevel == 0.7f) {
                return;
            }
            specialEventBean.userRevenueLevel = 0.7f;
            AppUtils.logEvent(context, SpecialEventEnum.REV3_5.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV3_5.getToken());
        } else if (weightedRevenue >= 0.8 && weightedRevenue < 0.9) {
            if (localRevenueLevel == 0.8f) {
                return;
            }
            specialEventBean.userRevenueLevel = 0.8f;
            AppUtils.logEvent(context, SpecialEventEnum.REV4.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV4.getToken());
        } else if (weightedRevenue >= 0.9 && weightedRevenue < 1.0) {
            if (localRevenueLevel == 0.9f) {
                return;
            }
            specialEventBean.userRevenueLevel = 0.9f;
            AppUtils.logEvent(context, SpecialEventEnum.REV4_5.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV4_5.getToken());
        } else if (weightedRevenue >= 1.0 && weightedRevenue < 1.2) {
            // The level is stored as the integer 1, which widens to 1.0f, so the equality test
            // works the same way as the float bands.
            if (localRevenueLevel == 1) {
                return;
            }
            specialEventBean.userRevenueLevel = 1;
            AppUtils.logEvent(context, SpecialEventEnum.REV5.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV5.getToken());
        } else if (weightedRevenue >= 1.2 && weightedRevenue < 1.4) {
            if (localRevenueLevel == 1.2f) {
                return;
            }
            specialEventBean.userRevenueLevel = 1.2f;
            AppUtils.logEvent(context, SpecialEventEnum.REV6.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV6.getToken());
        } else if (weightedRevenue >= 1.4 && weightedRevenue < 1.6) {
            if (localRevenueLevel == 1.4f) {
                return;
            }
            specialEventBean.userRevenueLevel = 1.4f;
            AppUtils.logEvent(context, SpecialEventEnum.REV7.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV7.getToken());
        } else if (weightedRevenue >= 1.6) {
            if (localRevenueLevel == 1.6f) {
                return;
            }
            specialEventBean.userRevenueLevel = 1.6f;
            AppUtils.logEvent(context, SpecialEventEnum.REV8.getEventName());
            AppUtils.trackToken(SpecialEventEnum.REV8.getToken());
        }
    }

    /**
     * Track pic entered
     */
    public static void trackPicEntered(Context context, boolean isFree) {
        // Unlike trackAdRevenue, there is no null check on context here before it is used.
        if (!initialized) {
            initialize(context);
        }
        if (specialEventBean == null) {
            return;
        }
        // Every entry raises the total count. A non-free entry also raises enterNotFreePicCount,
        // so one call can fire both a Level_2 event and a Level_3 event.
        specialEventBean.enterPicCount++;
        LogUtils2.log("DEV==special==enter", specialEventBean.enterPicCount);

        if (!isFree) {
            specialEventBean.enterNotFreePicCount++;
            LogUtils2.log("DEV==special==enter==not==free", specialEventBean.enterNotFreePicCount);
        }

        // Events exist only for counts 1 through 10. Past 10 the counter keeps growing but nothing
        // more is logged. Because the counter only goes up in this class, each milestone fires
        // once.
        switch (specialEventBean.enterPicCount) {
            case 1:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_1.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_1.getToken());
                break;
            case 2:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_2.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_2.getToken());
                break;
            case 3:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_3.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_3.getToken());
                break;
            case 4:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_4.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_4.getToken());
                break;
            case 5:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_5.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_5.getToken());
                break;
            case 6:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_6.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_6.getToken());
                break;
            case 7:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_7.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_7.getToken());
                break;
            case 8:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_8.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_8.getToken());
                break;
            case 9:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_9.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_9.getToken());
                break;
            case 10:
                AppUtils.logEvent(context, SpecialEventEnum.Level_2_10.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_2_10.getToken());
                break;
            default:
                break;
        }
        // A separate ladder over non-free entries only. Example: a free entry followed by a
        // non-free one makes enterPicCount 2, which sends Level_2_2, and enterNotFreePicCount 1,
        // which sends Level_3_1.
        if (!isFree) {
            switch (specialEventBean.enterNotFreePicCount) {
                case 1:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_1.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_1.getToken());
                    break;
                case 2:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_2.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_2.getToken());
                    break;
                case 3:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_3.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_3.getToken());
                    break;
                case 4:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_4.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_4.getToken());
                    break;
                case 5:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_5.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_5.getToken());
                    break;
                case 6:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_6.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_6.getToken());
                    break;
                case 7:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_7.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_7.getToken());
                    break;
                case 8:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_8.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_8.getToken());
                    break;
                case 9:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_9.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_9.getToken());
                    break;
                case 10:
                    AppUtils.logEvent(context, SpecialEventEnum.Level_3_10.getEventName());
                    AppUtils.trackToken(SpecialEventEnum.Level_3_10.getToken());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Track pic completed
     */
    public static void trackPicFinished(Context context) {
        if (!initialized) {
            initialize(context);
        }
        if (specialEventBean == null) {
            return;
        }
        // Raised on every call. The switch below reports only the first ten completions.
        specialEventBean.finishPicCount++;
        LogUtils2.log("DEV==special==finish", specialEventBean.finishPicCount);
        // Same pattern as the entry ladder: count 1 sends Level_4_1, and so on up to Level_4_10.
        // Any count after that matches the default branch and is ignored.
        switch (specialEventBean.finishPicCount) {
            case 1:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_1.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_1.getToken());
                break;
            case 2:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_2.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_2.getToken());
                break;
            case 3:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_3.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_3.getToken());
                break;
            case 4:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_4.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_4.getToken());
                break;
            case 5:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_5.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_5.getToken());
                break;
            case 6:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_6.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_6.getToken());
                break;
            case 7:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_7.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_7.getToken());
                break;
            case 8:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_8.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_8.getToken());
                break;
            case 9:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_9.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_9.getToken());
                break;
            case 10:
                AppUtils.logEvent(context, SpecialEventEnum.Level_4_10.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Level_4_10.getToken());
                break;
            default:
                break;
        }
    }

    /**
     * Track hint obtained
     */
    public static void trackHintObtained(Context context) {
        if (!initialized) {
            initialize(context);
        }
        if (specialEventBean == null) {
            return;
        }
        // The counter for hints obtained, separate from hintUseCount below, so obtaining a hint
        // and using one are counted apart.
        specialEventBean.hintGetCount++;
        LogUtils2.log("DEV==special==getHint", specialEventBean.hintGetCount);
        // Fires Get_h events for the first ten hints obtained. Later hints are only counted and
        // logged locally.
        switch (specialEventBean.hintGetCount) {
            case 1:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_1.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_1.getToken());
                break;
            case 2:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_2.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_2.getToken());
                break;
            case 3:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_3.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_3.getToken());
                break;
            case 4:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_4.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_4.getToken());
                break;
            case 5:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_5.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_5.getToken());
                break;
            case 6:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_6.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_6.getToken());
                break;
            case 7:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_7.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_7.getToken());
                break;
            case 8:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_8.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_8.getToken());
                break;
            case 9:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_9.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_9.getToken());
                break;
            case 10:
                AppUtils.logEvent(context, SpecialEventEnum.Get_h_10.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Get_h_10.getToken());
                break;
            default:
                break;
        }
    }

    /**
     * Track hint used
     */
    public static void trackHintUsed(Context context) {
        if (!initialized) {
            initialize(context);
        }
        if (specialEventBean == null) {
            return;
        }
        specialEventBean.hintUseCount++;
        LogUtils2.log("DEV==special==useHint", specialEventBean.hintUseCount);
        // Only the first three hint uses send an event. From the fourth use on, the counter still
        // rises but nothing is sent.
        switch (specialEventBean.hintUseCount) {
            case 1:
                AppUtils.logEvent(context, SpecialEventEnum.Use_h_1.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Use_h_1.getToken());
                break;
            case 2:
                AppUtils.logEvent(context, SpecialEventEnum.Use_h_2.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Use_h_2.getToken());
                break;
            case 3:
                AppUtils.logEvent(context, SpecialEventEnum.Use_h_3.getEventName());
                AppUtils.trackToken(SpecialEventEnum.Use_h_3.getToken());
                break;
            default:
                break;
        }
    }
}
