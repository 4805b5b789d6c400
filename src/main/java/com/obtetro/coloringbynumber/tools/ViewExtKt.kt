package com.obtetro.coloringbynumber.tools

import android.view.View

fun View.setVisible(visible: Boolean) {
    // Hidden views use GONE, so they take no layout space.
    if(visible) visibility = View.VISIBLE
    else visibility = View.GONE
}

/** The name some callers use for setVisible. */
fun View.visible(visible: Boolean) = setVisible(visible)
