/*
 * A ViewPager that never intercepts or consumes touch events, so swiping cannot change pages.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * 事件拦截
     *
     * @param ev 事件
     * @return true为拦截，反之
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false leaves each gesture to other views.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
