/*
 * Shows a dialog that sends the user to the goods screen or lets them put it off. Tapping the open
 * text starts AllGoodsActivity with the source tag "preview_window" and then closes the dialog.
 * Tapping the later text only closes it.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.AllGoodsActivity
import com.obtetro.coloringbynumber.base.BaseDialogFragment

class BuyPreviewsTipsFragment : BaseDialogFragment() {

    companion object {
        fun create(): BuyPreviewsTipsFragment {
            return BuyPreviewsTipsFragment()
        }
    }

    override fun getLayoutResID(): Int {
        return 2131558526
    }

    override fun backgroundDrawableResource(): Int {
        return 2131231057
    }

    override fun widthParams(): Float {
        return 0.8333f
    }

    override fun heightParams(): Float {
        // WRAP_CONTENT is -2, so the base class receives -2f here rather than a fraction like the
        // width's 0.8333.
        return ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is launched before dismiss, and both buttons end by closing the dialog.
        requireView().findViewById<AppCompatTextView>(R.id.tvOpen).setOnClickListener {
            AllGoodsActivity.launch(requireContext(), "preview_window")
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvLater).setOnClickListener {
            dismiss()
        }
    }
}
