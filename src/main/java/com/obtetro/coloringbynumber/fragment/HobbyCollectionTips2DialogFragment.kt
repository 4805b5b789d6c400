/*
 * Shows a dialog with a badge image, loaded with Glide from the URL passed to newInstance, and a
 * button that dismisses it. The base dialog class receives its layout, background drawable and
 * size values through the overrides below.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.imageview.ShapeableImageView
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.base.BaseDialogFragment

class HobbyCollectionTips2DialogFragment : BaseDialogFragment() {

    /**
     * Empty when the argument is missing or when newInstance was given null.
     */
    private val badgeUrl: String by lazy {
        arguments?.getString("KEY_INTENT_IMG_URL") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The image view is looked up only after super.onViewCreated, once the view exists.
        GlideUtils.withContext(requireContext()).load(badgeUrl)
            .into(requireView().findViewById<ShapeableImageView>(R.id.ivBadge))

        requireView().findViewById<AppCompatTextView>(R.id.tvGotIt).setOnClickListener {
            dismiss()
        }
    }

    override fun widthParams(): Float {
        return 0.8333f
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_hobby_collection_tips_2_dialog
    }

    override fun backgroundDrawableResource(): Int {
        return R.drawable.bg_hobby_collection_tips_dialog
    }

    override fun heightParams(): Float {
        return -2f
    }

    companion object {
        fun newInstance(imgUrl: String?): HobbyCollectionTips2DialogFragment {
            return HobbyCollectionTips2DialogFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_INTENT_IMG_URL", imgUrl)
                }
            }
        }
    }
}
