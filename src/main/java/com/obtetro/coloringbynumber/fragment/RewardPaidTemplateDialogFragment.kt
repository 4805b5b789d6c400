/*
 * Shows a reward dialog for a template, with the title resource, cover image URL, template id and
 * resource URL passed through arguments. receiveType selects the flow: 1 and 2 each log their own
 * show and start events, and other values log nothing. Only type 2 stores the receive time in
 * AppInfoPrefs and runs the callback registered with addOnReceiveClick. The start button closes
 * the dialog and opens a coloring screen, choosing the activity from the resource URL's suffix.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.imageview.ShapeableImageView
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.TextureColoringActivity
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.base.BaseDialogFragment
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils

/**
 * 完成得奖励弹框
 */
class RewardPaidTemplateDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * picCode and imgUrl may be null; the lazy readers below turn null into "".
         */
        fun newInstance(receiveType: Int, id: String, resUrl: String, titleRes: Int, picCode: String?, imgUrl: String?) =
            RewardPaidTemplateDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_INTENT_RECEIVE_TYPE", receiveType)
                    putString("KEY_INTENT_ID", id)
                    putString("KEY_INTENT_RES_URL", resUrl)
                    putInt("KEY_INTENT_TITLE", titleRes)
                    putString("KEY_INTENT_PIC_CODE", picCode)
                    putString("KEY_INTENT_IMG_URL", imgUrl)
                }
            }
    }

    override fun widthParams() = 0.8333f

    override fun heightParams() = WindowManager.LayoutParams.WRAP_CONTENT.toFloat()

    override fun backgroundDrawableResource() = 2131100469

    override fun getLayoutResID() = 2131558533

    /**
     * Runs only when a type-2 reward is started; stays null unless addOnReceiveClick is called
     * before the user taps.
     */
    private var onReceiveClick: (() -> Unit)? = null

    fun addOnReceiveClick(onReceiveClick: (() -> Unit)? = null) {
        this.onReceiveClick = onReceiveClick
    }

    /**
     * The fallback to 2 applies only when arguments are null; with arguments present but no key,
     * getInt returns 0, which matches neither flow.
     */
    private val receiveType: Int by lazy { arguments?.getInt("KEY_INTENT_RECEIVE_TYPE") ?: 2 }
    private val id: String by lazy { arguments?.getString("KEY_INTENT_ID") ?: "" }
    private val resUrl: String by lazy { arguments?.getString("KEY_INTENT_RES_URL") ?: "" }
    /**
     * Passed straight to getString, so it must be a valid string resource id.
     */
    private val titleRes: Int by lazy { arguments?.getInt("KEY_INTENT_TITLE") ?: 0 }
    private val picCode: String by lazy { arguments?.getString("KEY_INTENT_PIC_CODE") ?: "" }
    private val imgUrl: String by lazy { arguments?.getString("KEY_INTENT_IMG_URL") ?: "" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 1 logs "show_newuser_workwindow", type 2 logs "show_fridaywindow", and other values
        // log nothing.
        when (receiveType) {
            1 -> {
                AnalyticsUtils.logThinkingData(
                    "show_newuser_workwindow", "pic_id", picCode
                )
            }
            2 -> {
                AnalyticsUtils.logThinkingData(
                    "show_fridaywindow", "pic_id", picCode
                )
            }
            else -> {}
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle).text = getString(titleRes)

        GlideUtils.withContext(requireContext()).load(imgUrl)
            .into(requireView().findViewById<ShapeableImageView>(R.id.ivCover))

        requireView().findViewById<AppCompatImageView>(R.id.ivClose)
            .setOnClickListener {
                // Only the type-1 flow shows a toast when the dialog is closed this way.
                if (receiveType == 1) {
                    Toast.makeText(requireContext(), 2131886842, Toast.LENGTH_SHORT).show()
                }
                dismiss()
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvStartColoring).setOnClickListener {
            // Type 2 stores the current time as crazyFridayPaidTemplateRewardReceiveTime before
            // running the callback, so the callback sees the updated value.
            if (receiveType == 2) {
                AppInfoPrefs.crazyFridayPaidTemplateRewardReceiveTime = System.currentTimeMillis()
                onReceiveClick?.invoke()
                AnalyticsUtils.logThinkingData("tap_fridaywindow_start", "pic_id", picCode)
            } else if (receiveType == 1) {
                AnalyticsUtils.logThinkingData("tap_newuser_workwindow_start", "pic_id", picCode)
            }

            // The dialog closes first, then the coloring screen is launched with the id and
            // resource URL from the arguments.
            dismiss()

            startColorActivity(id, resUrl)
        }
    }


    /**
     * A resource URL ending in ".zip" opens TextureColoringActivity, e.g. "x/pic.zip". Any other
     * URL, including "", opens ColoringActivity. Both launches pass "RewardDialog" as the source.
     */
    fun startColorActivity(id: String, resUrl: String) {
        if (resUrl.endsWith(".zip")) {
            TextureColoringActivity.launch(requireContext(), resUrl, id, "RewardDialog")
        } else {
            ColoringActivity.launch(requireContext(), resUrl, id, "RewardDialog")
        }
    }
}
