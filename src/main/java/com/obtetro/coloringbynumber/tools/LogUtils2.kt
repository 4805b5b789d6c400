package com.obtetro.coloringbynumber.tools

/**
 * Second logger of the code; like LogUtils, whose body is empty, it prints nothing.
 */
object LogUtils2 {

    @JvmStatic
    fun log(tag: String, msg: Any?) {
        LogUtils.log(tag, msg.toString())
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        LogUtils.log(tag, msg.toString())
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        LogUtils.log(tag, msg.toString())
    }
}
