package com.obtetro.coloringbynumber.bean

/**
 * One contest work: its number, picture, publish time (millis) and votes. isVote is kept on the
 * device only (the user voted for it today).
 */
data class BeanProduct(
    var no: String? = null,
    var thumbnail: String? = null,
    var resourceId: String? = null,
    var publishTime: String = "0",
    var score: Int = 0,
    var isVote: Boolean = false
)
