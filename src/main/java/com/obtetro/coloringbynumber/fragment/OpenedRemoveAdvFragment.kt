/*
 * Shows a fixed-content dialog with the same width factor and wrap-content height as the other
 * dialogs here; its only behaviour is closing when the close icon is tapped.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment

/**
 * 已经开通 -> 去除广告
 */
class OpenedRemoveAdvFragment: BaseDialogFragment() {

    companion object {}

    override fun heightParams() = WindowManager.LayoutParams.WRAP_CONTENT.toFloat()

    override fun widthParams()= 0.8333f

    override fun getLayoutResID() = 2131558543

    override fun backgroundDrawableResource() = 2131100469

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taps on the close icon are the only dismissal this class sets up itself.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
