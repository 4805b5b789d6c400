/*
 * Maps a blend-mode name to a PorterDuff mode, matching case-sensitively: null gives OVERLAY,
 * "normal" gives SRC, and any unrecognised name gives SCREEN.
 */
package com.obtetro.coloringbynumber.tools

import android.graphics.PorterDuff

object BlendModeParser {
    fun parseBlendMode(blendModeStr: String?): PorterDuff.Mode {
        return when (blendModeStr) {
            null -> PorterDuff.Mode.OVERLAY
            "multiply" -> PorterDuff.Mode.MULTIPLY
            "normal" -> PorterDuff.Mode.SRC
            "overlay" -> PorterDuff.Mode.OVERLAY
            else -> PorterDuff.Mode.SCREEN
        }
    }
}
