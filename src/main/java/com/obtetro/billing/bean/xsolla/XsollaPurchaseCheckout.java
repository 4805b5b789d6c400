package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Amount and currency to pay.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaPurchaseCheckout {

    private double amount;
    private String currency;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
