package com.obtetro.coloringbynumber.tools;

/**
 * Sale types of legacy templates (TemplateInfo.saleType): 0 is free, 2 a subscription picture.
 */
public final class SaleTypeConstants {

    public static final class SaleType {
        public static final int FREE = 0;
        public static final int REWARD = 1;
        public static final int SUBSCRIPTION = 2;
        public static final int REWARD_PLUS = 3;
        // Reward kinds: opened by a rewarded video until isSubscriptionUsed is 1, logged as "reward".
        public static final int VIDEO = REWARD;
        public static final int AD = REWARD_PLUS;
        // Paid kinds: paid badge unless subscribed; PAY and SUBSCRIPTION_EXTRA name the second one.
        public static final int VIP = SUBSCRIPTION;
        public static final int SUBSCRIPTION_EXTRA = 4;
        public static final int PAY = SUBSCRIPTION_EXTRA;
    }
}
