package com.obtetro.coloringbynumber.tools

import java.security.MessageDigest

/**
 * Request signature of the user API: hex SHA-256 of the signed text (uuid + time + device id).
 */
object SignUtils {
    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
