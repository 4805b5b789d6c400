package com.obtetro.billing.bean.xsolla;

/**
 * The user's country; XsollaBillingManager creates one and sets nothing on it.
 */
public class XsollaUserCountry {
}
