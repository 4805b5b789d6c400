package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The user's id; hidden keeps it off the payment page.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaUserId {

    private String value;
    private boolean hidden;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
