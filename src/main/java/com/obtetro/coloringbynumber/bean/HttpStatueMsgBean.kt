/*
 * Pairs a required success flag with an optional message that defaults to null.
 */
package com.obtetro.coloringbynumber.bean

data class HttpStatueMsgBean(
    val success: Boolean,
    val msg:String? = null
)
