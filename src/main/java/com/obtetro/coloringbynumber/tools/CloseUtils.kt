package com.obtetro.coloringbynumber.tools

import java.io.Closeable

object CloseUtils {
    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
