package com.obtetro.billing.api;

/**
 * Handed to a payment provider along with a purchase; the providers in the tree call nothing on it.
 */
public interface IAPVerifyListener {
}
