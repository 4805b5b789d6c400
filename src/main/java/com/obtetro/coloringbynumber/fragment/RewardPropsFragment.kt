/*
 * Shows a reward offer dialog that the user cannot dismiss with back or an outside tap. The caller
 * registers two callbacks through the setters. The watch button and the close icon each dismiss
 * the dialog and then call their own callback.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment

/**
 * 观看激励领取道具
 */
class RewardPropsFragment: BaseDialogFragment(), View.OnClickListener{

    companion object {
        fun newInstance() : RewardPropsFragment{
            return RewardPropsFragment()
        }
    }

    override fun heightParams() = WindowManager.LayoutParams.WRAP_CONTENT.toFloat()

    override fun widthParams()= 0.8333f

    override fun getLayoutResID() = 2131558532

    override fun backgroundDrawableResource() = 2131100469

    /**
     * Both stay null until their setters are called; an unset callback makes its button only
     * dismiss the dialog.
     */
    private var onDismiss: (() -> Unit)? = null
    private var onWatch: (() -> Unit)? = null

    /**
     * One listener serves both views and chooses the action by view id; clicks from any other id
     * do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvWatch -> {
                dismiss()
                onWatch?.invoke()
            }
            R.id.ivCloseReward -> {
                dismiss()
                onDismiss?.invoke()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivCloseReward).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tvWatch).setOnClickListener(this)
        // Leaves the two buttons as the only ways to close the dialog, so one of the callbacks
        // runs whenever it is closed.
        setCancelable(false)
    }

    /**
     * Each call replaces the previous callback.
     */
    fun setOnDismissRewardListener(dismiss: () -> Unit){
        onDismiss = dismiss
    }

    fun setOnWatchRewardListener(watch: () -> Unit){
        onWatch = watch
    }

}
