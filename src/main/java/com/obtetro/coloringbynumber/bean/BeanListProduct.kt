package com.obtetro.coloringbynumber.bean

/**
 * A page of contest works; timeStamp is the marker for the next page.
 */
data class BeanListProduct(val list: List<BeanProduct> = emptyList(), val timeStamp: String? = null)
