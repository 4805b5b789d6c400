package constants;

/**
 * Pay type codes of Room content and packages (BeanResourceContentsDBM.payTypeCode and payType,
 * BeanBusinessPackageDBM.payTypeCode), as the content server sends them. A null or empty code is
 * handled like a free one. The Int sale types of legacy greenDAO templates are
 * com.obtetro.coloringbynumber.tools.SaleTypeConstants.SaleType.
 */
public final class PayTypeCodes {

    // Free: no badge, opens at once, carries every interstitial (the ad rule groups null and "" with FULL_ADS as the click rules group them with FREE).
    public static final String FREE = "free";
    public static final String PAY_TYPE_FREE = FREE;
    public static final String PAY_TYPE_DEFAULT = FREE;
    public static final String UNLOCKED = FREE;
    public static final String PAY_TYPE_UNLOCKED = FREE;
    public static final String PAY_TYPE_OBTAINED = FREE;
    public static final String TYPE_D = FREE;
    public static final String TYPE_G = FREE;
    public static final String PAY_TYPE_FULL_ADS = FREE;
    public static final String PAY_TYPE_FULL_ADS_ALT = FREE;

    // Reward: reward mark or lock until a rewarded video (isRewardStatus 2), a subscription or ad removal unlocks it; exit ads only, since a video opened it.
    public static final String REWARD = "reward";
    public static final String REWARD_VIDEO = REWARD;
    public static final String PAY_TYPE_REWARD = REWARD;
    public static final String PAY_TYPE_VIDEO = REWARD;
    public static final String PAY_TYPE_REWARD_AD = REWARD;
    public static final String TYPE_E = REWARD;
    public static final String PURCHASE_TAG_1 = REWARD;
    public static final String PAY_TYPE_EXIT_ADS = REWARD;

    // VIP: VIP mark kept after painting starts, opens the pay page unless subscribed, no interstitials.
    public static final String VIP = "vip";
    public static final String SUBSCRIBE = VIP;
    public static final String SUBSCRIPTION = VIP;
    public static final String PAY = VIP;
    public static final String PAY_TYPE_VIP = VIP;
    public static final String PAY_TYPE_SUBSCRIBE = VIP;
    public static final String PAY_TYPE_SUBSCRIPTION = VIP;
    public static final String TYPE_F = VIP;
    public static final String PURCHASE_TAG_2 = VIP;

    private PayTypeCodes() {
    }
}
