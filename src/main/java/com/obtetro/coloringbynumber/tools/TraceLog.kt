package com.obtetro.coloringbynumber.tools

/**
 * Both methods have empty bodies, so calls produce no output.
 */
object TraceLog {

    @JvmStatic
    fun logDebug(tag: String?, msg: String) {
    }

    @JvmStatic
    fun logError(tag: String?, msg: String) {
    }
}
