/*
 * Builds a popup whose list gets one plain TextView per template name, in list order, then shows
 * it centred over a parent view; an empty list gives a popup with no lines.
 */
package com.obtetro.coloringbynumber.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BasePopupWindows
import com.obtetro.coloringbynumber.database.TemplateInfo

/**
 * Popup of the feature category's pictures, one line per picture; a tap outside closes it.
 */
class FeatureHotPopup(private val activity: Activity, private val templates: List<TemplateInfo>) :
    BasePopupWindows(activity) {

    init {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_feature_hot, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the popup dismiss it; the transparent background set above is what lets
        // PopupWindow receive those touches on older releases.
        isOutsideTouchable = true
        val list = contentView.findViewById<LinearLayout>(R.id.ll_feature_hot_list)
        for (template in templates) {
            list.addView(TextView(activity).apply { text = template.name })
        }
    }

    fun show(parent: View) {
        // A finishing activity's window token may already be gone, and showing a popup on it can
        // throw BadTokenException, so the method returns without showing.
        if (activity.isFinishing) return
        showAtLocation(parent, Gravity.CENTER, 0, 0)
    }
}
