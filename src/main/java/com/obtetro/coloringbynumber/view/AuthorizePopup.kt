package com.obtetro.coloringbynumber.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BasePopupWindows

/**
 * The one-time consent notice of the Library tab, shown over the whole screen; its button closes it.
 */
class AuthorizePopup(activity: Activity) : BasePopupWindows(activity) {

    init {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_authorize, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        contentView.findViewById<View>(R.id.btn_authorize_agree).setOnClickListener { dismiss() }
    }
}
