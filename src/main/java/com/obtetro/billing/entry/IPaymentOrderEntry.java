package com.obtetro.billing.entry;

/**
 * One order to pay at a payment provider.
 */
public interface IPaymentOrderEntry {

    double getProductPrice();

    /** ISO 4217 code, e.g. "USD". */
    String getProductCurrency();

    String getProductName();

    String getGpUserId();

    String getPaymentOrderId();
}
