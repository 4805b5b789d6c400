/*
 * Shows a benefits dialog styled by a COLOR argument. newInstance stores the value in the
 * arguments, and onViewCreated reads it back to choose between two text colours and two
 * dismiss-button backgrounds. It also strips every '>' from the title text and makes the dismiss
 * button close the dialog.
 */
package com.obtetro.coloringbynumber.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment

/**
 * 引导开通 -> 会员权益
 */
class PackageBenefitsFragment: BaseDialogFragment() {

    companion object {
        /**
         * The default 0 selects the first style; any non-zero value selects the second.
         */
        fun newInstance(color: Int = 0): PackageBenefitsFragment {
            return PackageBenefitsFragment().apply {
                val bundle = Bundle()
                bundle.putInt("COLOR", color)
                arguments = bundle
            }
        }
    }

    override fun heightParams() = WindowManager.LayoutParams.WRAP_CONTENT.toFloat()

    override fun widthParams() = 0.8333f

    override fun getLayoutResID() = 2131558541

    override fun backgroundDrawableResource() = 2131231057

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Falls back to 0 when arguments are missing; get returns Any?, so the checks below
        // compare the boxed value with 0, e.g. color 5 gives "#F5527C" and the second background.
        val bundle = arguments?.get("COLOR") ?: 0
        requireView().findViewById<AppCompatTextView>(R.id.tvDes).setTextColor(
            Color.parseColor(if(bundle==0){
                "#2EAECE"
            }else{
                "#F5527C"
            })
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvDismiss).setBackgroundResource(
            if(bundle==0){
                2131231003
            }else{
                2131231004
            }
        )
        // The title text comes from the layout as inflated.
        val tv = requireView().findViewById<AppCompatTextView>(R.id.tvTitle)
        val text = tv.text.toString()
        // Removes every '>' in the title, e.g. "Benefits>" becomes "Benefits"; titles without '>'
        // are left unchanged.
        if (text.isNotEmpty() && text.contains(">")){
            tv.text = text.replace(">", "")
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvDismiss).setOnClickListener {
            dismiss()
        }
    }


}
