/*
 * Declares a plain custom View whose init creates a ColorMatrix and discards it; it adds no
 * drawing or state.
 */
package com.obtetro.coloringbynumber

import android.content.Context
import android.graphics.ColorMatrix
import android.util.AttributeSet
import android.view.View

class TestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        ColorMatrix()
    }
    
}
