/*
 * Returns the context's scaled touch slop on each call, and a null context throws there.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.view.ViewConfiguration

class TouchSlopFactory(val context: Context?) : () -> Int {
    override fun invoke(): Int = ViewConfiguration.get(context!!).scaledTouchSlop
}
