/*
 * Shows a dialog that cannot be cancelled, so the start-now text is its only way out. Tapping that
 * text dismisses the dialog and then runs the optional callback given to setOnDialogDismiss. The
 * callback must be set before the tap for it to run.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment

class FindNewTipsDialogFragment : BaseDialogFragment() {

    companion object {
        fun create(): FindNewTipsDialogFragment {
            return FindNewTipsDialogFragment()
        }
    }

    /**
     * Runs only from the start-now button, not from other ways the dialog might close.
     */
    private var onDialogDismiss:(() -> Unit)?=null

    override fun getLayoutResID(): Int {
        return 2131558534
    }

    override fun backgroundDrawableResource(): Int {
        return 2131231057
    }

    override fun widthParams(): Float {
        return 0.8333f
    }

    override fun heightParams(): Float {
        return ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            // Stops the back key from closing the dialog.
            this.setCancelable(false)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvStartNow).apply {
            setOnClickListener {
                // The dialog is dismissed first, so the callback runs after the dismiss request.
                dismiss()
                onDialogDismiss?.invoke()
            }
        }
    }

    /**
     * Calling this without an argument clears any callback that was set.
     */
    fun setOnDialogDismiss(onDialogDismiss:(() -> Unit)?=null){
        this.onDialogDismiss = onDialogDismiss
    }
}
