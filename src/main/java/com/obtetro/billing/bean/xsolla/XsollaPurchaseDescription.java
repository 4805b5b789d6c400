package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The purchase's description shown to the user.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaPurchaseDescription {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
