/*
 * Draws the view's BitmapDrawable itself, without calling the ImageView drawing, clipped to a
 * rounded rectangle, in two optional passes: a fixed triangle in the top-left corner while
 * showLineDraft is true, and mAnimPath, a region that grows from the top-left corner until it
 * covers the whole view. startAnim plays longPressAnimator from 0 to 1, and stopAnim plays
 * upPressAnimator back to 0 from wherever the first one stopped. Both animators rewrite the shared
 * mAnimPath and currentFloat and then invalidate. onSizeChanged sets mDestRect and mClipPath to
 * the view's real size and clears the triangle so the next draw rebuilds it.
 */
package com.obtetro.coloringbynumber.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import kotlin.math.abs

class MaskImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatImageView(context, attributeSet) {

    /**
     * Region revealed by the animations. It is empty when no animation has drawn it, and then the
     * second pass in onDraw is skipped.
     */
    private val mAnimPath = Path()

    private var mDrawMatrix: Matrix? = null

    /*控件的宽高*/
    private var mTotalWidth = TemplateConfig.templateWidth
    private var mTotalHeight = TemplateConfig.templateHeight

    private var mSrcRect = Rect(0, 0, 0, 0)
    /**
     * Starts at the template size until onSizeChanged replaces it with the real view size. The
     * bitmap source is scaled into this whole rectangle.
     */
    private var mDestRect = Rect(0, 0, mTotalWidth, mTotalHeight)

    private val mTrianglePath: Path by lazy {
        Path()
    }

    private val trianglePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
        }
    }

    /**
     * Rebuilt in onSizeChanged, so it always matches the current width and height.
     */
    private val mClipPath = Path()

    /**
     * When true, onDraw paints the bitmap inside the top-left triangle even when no animation
     * runs.
     */
    private var showLineDraft = true

    fun setShowLineDraft(showLineDraft: Boolean) {
        this.showLineDraft = showLineDraft
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn without a drawable, and since super.onDraw is never called, the view
        // stays blank.
        if (drawable == null) {
            return
        }

        val bitmapDrawable = drawable as BitmapDrawable
        val bitmap = bitmapDrawable.bitmap  // 获取对应的位图
        // 当图片的宽高比小于imageView的宽高比的时候
        // 图片的宽度需要增加到imageView的宽
        // 对应的图片高度也需要等比增加
        if (bitmap.height > bitmap.width && mTotalWidth == mTotalHeight) {
            // Portrait bitmap in a square view: take a square of bitmap.width from partway down.
            // For a 300x300 view and a 200x400 bitmap, the scale is 1.5 and the scaled height is
            // 600. So (600 - 300) * 0.6 * 0.5 = 90 view pixels, which is 60 bitmap pixels, and the
            // source runs from 60 to 260.
            val scaleWidth = mTotalWidth.toFloat() / bitmap.width
            val addHeight = (abs(mTotalHeight - bitmap.height * scaleWidth) * 0.6 *0.5f / scaleWidth).toInt()
            mSrcRect.left = 0
            mSrcRect.top = addHeight
            mSrcRect.right = bitmap.width
            mSrcRect.bottom = addHeight +  bitmap.width
        } else {
            // Any other shape draws the whole bitmap, stretched to mDestRect without keeping its
            // aspect ratio.
            mSrcRect.left = 0
            mSrcRect.top = 0
            mSrcRect.right = bitmap.width
            mSrcRect.bottom = bitmap.height
        }

        if (showLineDraft) {
            // Built with legs of a third of the width, and built again after a resize.
            if (mTrianglePath.isEmpty) {
                mTrianglePath.apply {
                    moveTo(0f, 0f)
                    lineTo(0f, (mTotalWidth / 3f))
                    lineTo((mTotalWidth / 3f), 0f)
                    close()
                }
            }

            canvas.save()
            // The two clips intersect, so the top-left rounded corner also trims the triangle.
            canvas.clipPath(mClipPath)
            canvas.clipPath(mTrianglePath)
            canvas.drawBitmap(bitmap, mSrcRect, mDestRect, trianglePaint)
            canvas.restore()
        }

        // The second pass reveals the same bitmap region inside the animated path, on top of the
        // triangle.
        if (!mAnimPath.isEmpty) {
            canvas.save()
            canvas.clipPath(mClipPath)
            canvas.clipPath(mAnimPath)
            canvas.drawBitmap(bitmap, mSrcRect, mDestRect, trianglePaint)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mTotalWidth = w
        mTotalHeight = h
        mDestRect = Rect(0, 0, w, h)
        mClipPath.reset()
        // The corner radius is 9dp converted to pixels on both axes.
        mClipPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), DensityUtils.dpToPx(9f), DensityUtils.dpToPx(9f), Path.Direction.CW)
        // Cleared so that onDraw rebuilds the triangle with the new width.
        mTrianglePath.reset()
    }


    private var currentFloat = 1f // 解决longPressAnimator,upPressAnimator 中间快速切换的问题

    // 长按动画
    private val longPressAnimator =
        ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addListener(EmptyAnimatorListener())
            // Maps the value v to mAnimPath. Up to 0.5 it is a triangle with legs of 2v times the
            // width and height, e.g. 150 px at v = 0.25 in a 300x300 view. Below 1 it is a
            // pentagon whose cut edge runs from (W, H(2v-1)) to (W(2v-1), H), e.g. (300,150) to
            // (150,300) at 0.75. At 1 it is the full rectangle.
            addUpdateListener {
                val value = it.animatedValue as Float
                currentFloat = value
                TraceLog.logDebug("MaskView", "value  = $value")
                mAnimPath.reset()
                mAnimPath.moveTo(0f, 0f)
                if (value <= 0.5f) {
                    mAnimPath.lineTo(mTotalWidth * value * 2f, 0f)
                    mAnimPath.lineTo(0f, mTotalHeight*value * 2f)
                } else if (value < 1f) {
                    mAnimPath.lineTo(mTotalWidth.toFloat(), 0f)
                    mAnimPath.lineTo(
                        mTotalWidth.toFloat(),
                        mTotalHeight.toFloat() * (value - 0.5f) * 2f
                    )
                    mAnimPath.lineTo(
                        mTotalWidth.toFloat() * (value - 0.5f) * 2f,
                        mTotalHeight.toFloat()
                    )
                    mAnimPath.lineTo(0f, mTotalHeight.toFloat())
                } else {
                    mAnimPath.reset()
                    mAnimPath.addRect(
                        0f,
                        0f,
                        mTotalWidth.toFloat(),
                        mTotalHeight.toFloat(),
                        Path.Direction.CW
                    )
                }

                invalidate()
            }
        }

    // 取消长按动画
    private val upPressAnimator = ObjectAnimator.ofFloat(1f, 0f).apply {
        duration = 300
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Clearing the path makes onDraw skip the animated pass once the region has shrunk to
            // nothing.
            override fun onAnimationEnd(animation: Animator) {
                mAnimPath.reset()
                invalidate()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        // Same value-to-path mapping as longPressAnimator, run backward so the region shrinks
        // toward the top-left corner.
        addUpdateListener {
            val value = it.animatedValue as Float
            currentFloat = value
            mAnimPath.reset()
            mAnimPath.moveTo(0f, 0f)
            when {
                value <= 0.5f -> {
                    mAnimPath.lineTo(mTotalWidth * value * 2f, 0f)
                    mAnimPath.lineTo(0f, mTotalHeight*value * 2f)
                }
                value < 1f -> {
                    mAnimPath.lineTo(mTotalWidth.toFloat(), 0f)
                    mAnimPath.lineTo(mTotalWidth.toFloat(), mTotalHeight.toFloat() * (value - 0.5f) * 2f)
                    mAnimPath.lineTo(mTotalWidth.toFloat() * (value - 0.5f) * 2f, mTotalHeight.toFloat())
                    mAnimPath.lineTo(0f, mTotalHeight.toFloat())
                }
                else -> {
                    mAnimPath.reset()
                    mAnimPath.addRect(
                        0f,
                        0f,
                        mTotalWidth.toFloat(),
                        mTotalHeight.toFloat(),
                        Path.Direction.CW
                    )
                }
            }

            invalidate()
        }
    }

    /**
     * Restarts the reveal from 0 each time. The reverse animator is cancelled and its start reset
     * to 1, so a stopAnim after a finished reveal shrinks from the full view. Always returns true.
     */
    fun startAnim(): Boolean {
        upPressAnimator.cancel()
        upPressAnimator.setFloatValues(1f, 0f)
        currentFloat = 1f
        longPressAnimator.start()
        return true
    }

    /**
     * If the reveal is still running, it is paused and the reverse starts from its current value.
     * For example, stopping at 0.4 shrinks from 0.4 to 0 instead of jumping to the full view.
     * Otherwise the reverse uses whichever start value was last set. Always returns true.
     */
    fun stopAnim(): Boolean {
        if (longPressAnimator.isRunning) {
            longPressAnimator.pause()
            upPressAnimator.setFloatValues(currentFloat, 0f)
            currentFloat = 1f
        }
        upPressAnimator.start()
        return true
    }

    /**
     * Every callback is empty, so attaching it to longPressAnimator adds no behaviour.
     */
    private class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {

        }
    }
}
