package com.obtetro.coloringbynumber.bean

/**
 * User-API and action reply: `{code, msg, records}`; code 6000 means the action was accepted.
 */
data class BeanActionResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val records: T
)
