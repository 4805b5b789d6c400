package com.obtetro.coloringbynumber.bean

/**
 * The product id read with Gson from a Play purchase's original JSON; null when the JSON has none.
 */
data class BeanParseSku(
    val productId: String? = null
)
