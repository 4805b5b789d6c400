/*
 * Small tip bubble with an arrow that appears just below an anchor view and closes itself after
 * three seconds. Its width is estimated once, in init, by measuring a string resource at 15sp plus
 * 26dp of padding. showNearAnchor uses that width to decide whether the popup can extend left of
 * the anchor: if it cannot, the arrow sits at the left edge, otherwise at the right. A main-thread
 * Handler posts the auto-dismiss message, and the dismiss listener clears it so a stale message
 * cannot close a later showing.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.TraceLog

class DrawLevelPopup(private val context: Context) : PopupWindow(context) {

    companion object {
        private const val MSG_WHAT_HIDE_TIP = 4
    }

    private val anchorLoc: IntArray
    private var arrowView: View? = null
    /**
     * Estimated popup width in pixels, used both as the left-side threshold and as the leftward
     * shift in showNearAnchor.
     */
    private var popupWidthPx: Int
    private val arrowMinMarginPx: Int
    private val arrowVerticalOffsetPx: Int
    /**
     * Used only to measure the hint string in init; it is declared before init so it exists at
     * that point.
     */
    private val tp: TextPaint = TextPaint().apply {
        textSize = DensityUtils.sp2px(15f)
    }

    private val mHandler = Handler(Looper.getMainLooper()) { msg -> onHandlerMessage(msg) }

    init {
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        isOutsideTouchable = true
        // Lets the popup extend past the screen edges when the offsets below shift it.
        isClippingEnabled = false
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.view_draw_level_popup, null)
        arrowView = contentView.findViewById(R.id.arrow)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        val text = context.getString(R.string.level_hint_overflow)
        // Text width plus 26dp of padding; a 400 px text with dp2pxF returning 78 gives 478 px.
        popupWidthPx = (tp.measureText(text) + DensityUtils.dp2pxF(13f + 13f)).toInt()

        setOnDismissListener {
            removeMessage()
        }

        // Reused buffer that getLocationOnScreen fills on each show.
        anchorLoc = IntArray(2)
        arrowVerticalOffsetPx = DensityUtils.dp2px(10f)
        arrowMinMarginPx = DensityUtils.dp2px(40f)
    }

    private fun removeMessage() {
        if (mHandler.hasMessages(MSG_WHAT_HIDE_TIP)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_TIP)
        }
    }

    private fun onHandlerMessage(msg: Message): Boolean {
        if (msg.what == MSG_WHAT_HIDE_TIP) {
            dismiss()
        }
        return msg.what == MSG_WHAT_HIDE_TIP
    }

    fun showNearAnchor(anchor: View) {
        // Dismissing first runs the dismiss listener, which removes any pending message; the new
        // three-second message is posted afterwards, so it survives.
        if (isShowing) {
            dismiss()
        }
        if (mHandler.hasMessages(MSG_WHAT_HIDE_TIP)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_TIP)
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TIP, 3000L)
        anchor.apply {
            getLocationOnScreen(anchorLoc)
            val leftScreen = anchorLoc[0]
            TraceLog.logDebug("DrawLevelPopupWindow", "screen x = $leftScreen")
            // An anchor x below popupWidthPx means shifting the popup left by its width would push
            // it past the left edge, so it opens to the right instead.
            if (leftScreen < popupWidthPx) {
                // 箭头在最左
                arrowView?.apply {
                    // The cast requires the arrow's parent in the layout to be a ConstraintLayout.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        rightToRight = ConstraintSet.UNSET
                        setMargins(DensityUtils.dp2px(19.5f), 0, 0, 0)
                    }
                }
                // Shifted left by the 10dp offset and up by 5dp, so the left-edge arrow sits over
                // the anchor's start.
                showAsDropDown(
                    anchor,
                    -arrowVerticalOffsetPx,
                    DensityUtils.dp2px(-5f),
                    Gravity.START
                )
            } else {
                // 箭头在最右
                arrowView?.apply {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        leftToLeft = ConstraintSet.UNSET
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        setMargins(0, 0, DensityUtils.dp2px(25f), 0)

                    }
                }
                // With popupWidthPx 478 and arrowMinMarginPx 120, x is -358, so the popup's right
                // part, which holds the arrow, lies over the anchor.
                showAsDropDown(
                    anchor,
                    -popupWidthPx + arrowMinMarginPx,
                    DensityUtils.dp2px(-5f),
                    Gravity.START
                )
            }
        }
    }
}
