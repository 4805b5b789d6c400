package com.obtetro.coloringbynumber.tools

/**
 * The methods have empty bodies, so calls produce no output.
 */
object TraceLog {

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        logDebug(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
    }
}
