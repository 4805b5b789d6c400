/*
 * Immutable event payload with a single flag, isFinish, which defaults to true.
 */
package com.obtetro.coloringbynumber.bean

data class HobbyCollectedEvent(
    val isFinish: Boolean = true
)
