package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * What is bought.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaPurchase {

    private XsollaPurchaseCheckout checkout;
    private XsollaPurchaseDescription description;

    public XsollaPurchaseCheckout getCheckout() {
        return checkout;
    }

    public void setCheckout(XsollaPurchaseCheckout checkout) {
        this.checkout = checkout;
    }

    public XsollaPurchaseDescription getDescription() {
        return description;
    }

    public void setDescription(XsollaPurchaseDescription description) {
        this.description = description;
    }
}
