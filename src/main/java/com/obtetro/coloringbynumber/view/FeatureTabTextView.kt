package com.obtetro.coloringbynumber.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Title of the Library tab's feature tab; the tab listener recolours it on select and stops its animation.
 */
class FeatureTabTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatTextView(context, attributeSet) {

    fun stopAnimation() {
        clearAnimation()
    }

    fun setTitleTextColor(color: Int) {
        setTextColor(color)
    }
}
