/*
 * Shows a fixed tips dialog whose only action is a button that dismisses it. The overrides give
 * the base dialog class its layout, a color resource as its background, and the same size values
 * as the badge tips dialog.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment

class HobbyCollectionTipsDialogFragment : BaseDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.tvGotIt).setOnClickListener {
            dismiss()
        }
    }

    override fun widthParams(): Float {
        return 0.8333f
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_hobby_collection_tips_dialog
    }

    override fun backgroundDrawableResource(): Int {
        return R.color.alphalFlagColor
    }

    override fun heightParams(): Float {
        return -2f
    }

    companion object {
        /**
         * Takes no arguments, since nothing in this dialog varies.
         */
        fun newInstance(): HobbyCollectionTipsDialogFragment {
            return HobbyCollectionTipsDialogFragment()
        }
    }
}
