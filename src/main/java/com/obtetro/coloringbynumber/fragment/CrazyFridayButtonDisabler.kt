/*
 * Callable object that puts the Crazy Friday get button of a RewardPaidTemplateDialogFragment into
 * a greyed, disabled "added" state.
 */
package com.obtetro.coloringbynumber.fragment

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R

class CrazyFridayButtonDisabler(private val dialog: RewardPaidTemplateDialogFragment) : () -> Unit {
    override fun invoke() {
        // view!! throws if the dialog has no view yet, while a missing button is skipped by the
        // safe call.
        val tvCrazyFridayGet = dialog.view!!.findViewById<AppCompatTextView?>(R.id.tvCrazyFridayGet)
        tvCrazyFridayGet?.apply {
            setText(R.string.been_added)
            setTextColor(Color.parseColor("#FFBEBEBE"))
            isEnabled = false
            setBackgroundResource(R.drawable.button_shape_order_disable)
        }
    }
}
