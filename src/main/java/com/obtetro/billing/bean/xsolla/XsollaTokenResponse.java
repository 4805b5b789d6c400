package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Xsolla's answer to the token request; Jackson fills the field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaTokenResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
