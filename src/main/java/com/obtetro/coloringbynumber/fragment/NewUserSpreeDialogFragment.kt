/*
 * Shows the new-user gift dialog and records that it was displayed. Tapping get marks the reward
 * as received and adds five hint uses; tapping close only dismisses. Sizing and background come
 * from overrides read by BaseDialogFragment.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils

class NewUserSpreeDialogFragment  : BaseDialogFragment() {
    companion object {
        fun newInstance() = NewUserSpreeDialogFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
// Set as soon as the view is created, whether or not the user takes the reward.
AppInfoPrefs.newUserFirstDayDialogShow = true
        view.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.tvGet).setOnClickListener {
            AnalyticsUtils.logThinkingData("tap_newuser_spree_get")

            // The received flag is set before the hint count rises by 5, for example from 2 to 7,
            // and the dialog closes afterwards.
            AppInfoPrefs.newUserFirstDayRewardReceived = true
            //增加提示次数
            AppInfoPrefs.taskGetHintTimes = AppInfoPrefs.taskGetHintTimes + 5
            dismiss()


        }
        AnalyticsUtils.logThinkingData("show_newuser_spree")
    }

    override fun heightParams(): Float {
        // Passes the WRAP_CONTENT constant (-2) as a float, while widthParams returns 1;
        // BaseDialogFragment reads both for sizing.
        return WindowManager.LayoutParams.WRAP_CONTENT.toFloat()
    }

    override fun widthParams(): Float {
        return 1.toFloat()
    }



override fun getLayoutResID(): Int {
    return R.layout.dialog_newuser_spree
}

    override fun backgroundDrawableResource(): Int {
        return R.color.half_alpha_background
    }
}
