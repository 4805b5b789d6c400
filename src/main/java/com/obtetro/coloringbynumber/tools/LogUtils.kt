/*
 * Holds a logging entry point whose empty body discards every tag and message.
 */
package com.obtetro.coloringbynumber.tools

object LogUtils {

    @JvmStatic
    fun log(tag: String = "", msg: String) {
    }

}
