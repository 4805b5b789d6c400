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
    }
}
