package com.android.billingclient.api

/**
 * Product details as the store would send them (its JSON); the constructor is package-private.
 */
fun productDetailsFromStoreJson(json: String) = ProductDetails(json)
