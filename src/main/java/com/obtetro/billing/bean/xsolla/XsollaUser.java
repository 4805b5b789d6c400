package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The paying user.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaUser {

    private XsollaUserId id;
    private XsollaUserName name;
    private XsollaUserEmail email;

    public XsollaUserId getId() {
        return id;
    }

    public void setId(XsollaUserId id) {
        this.id = id;
    }

    public XsollaUserName getName() {
        return name;
    }

    public void setName(XsollaUserName name) {
        this.name = name;
    }

    public XsollaUserEmail getEmail() {
        return email;
    }

    public void setEmail(XsollaUserEmail email) {
        this.email = email;
    }
}
