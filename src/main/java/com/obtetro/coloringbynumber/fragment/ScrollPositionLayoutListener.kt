/*
 * Layout listener that calls the fragment's scrollViewScrollY on every layout pass and detaches
 * itself once that returns true.
 */
package com.obtetro.coloringbynumber.fragment

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.color.by.number.paint.ly.pixel.art.R

class ScrollPositionLayoutListener(private val fragment: FindPageFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (fragment.scrollViewScrollY()) {
            // Removal targets the topic layout's observer, so the listener must be registered on
            // that same view.
            fragment.view!!.findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        }
    }
}
