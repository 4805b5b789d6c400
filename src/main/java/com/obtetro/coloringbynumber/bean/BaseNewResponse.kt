package com.obtetro.coloringbynumber.bean

/**
 * Content-API reply: `{code, msg, records: {timestamp, data}}`. The timestamp is the server's
 * incremental marker, sent back on the next list request.
 */
data class BaseNewResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val records: Records<T>
) {
    data class Records<T>(val timestamp: String? = null, val data: T)
}
