package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The user's name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaUserName {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
