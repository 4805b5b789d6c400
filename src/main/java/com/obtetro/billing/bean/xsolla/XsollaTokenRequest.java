package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of Xsolla's token request (merchants/{merchant_id}/token); Jackson writes it through the getters.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaTokenRequest {

    private XsollaUser user;
    private XsollaSetting settings;
    private XsollaPurchase purchase;

    public XsollaUser getUser() {
        return user;
    }

    public void setUser(XsollaUser user) {
        this.user = user;
    }

    public XsollaSetting getSettings() {
        return settings;
    }

    public void setSettings(XsollaSetting settings) {
        this.settings = settings;
    }

    public XsollaPurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(XsollaPurchase purchase) {
        this.purchase = purchase;
    }
}
