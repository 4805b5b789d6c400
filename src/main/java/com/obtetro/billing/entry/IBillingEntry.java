package com.obtetro.billing.entry;

/**
 * The app's account at a payment provider.
 */
public interface IBillingEntry {

    /** False means the provider's sandbox. */
    boolean isLiveMode();

    /** Client id (PayPal) or project id (Xsolla, a number). */
    String getAppId();

    String getMerchantId();
}
