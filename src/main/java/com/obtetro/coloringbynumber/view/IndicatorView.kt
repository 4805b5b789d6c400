/*
 * Draws a page indicator as a row of rounded bars: one wider bar in the selected colour at
 * currentPosition and narrower ones in the unselected colour, centred across the view. Colours,
 * widths, count and starting position come from the IndicatorView styleable attributes with
 * fallbacks. setCurrentPosition and setIndicatorCount replace those values and request a redraw.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.tools.DensityUtils

class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var selectedColor: Int
    private var unselectedColor: Int
    private var selectedWidth: Int
    private var unselectedWidth: Int
    private var indicatorCount: Int
    /**
     * Spacing between bars, fixed in code and not read from attributes.
     */
    private var gap: Int = DensityUtils.dpToPxInt(9f)
    private var currentPosition: Int

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView)
        selectedColor = typedArray.getColor(R.styleable.IndicatorView_selectedColor, Color.RED)
        unselectedColor = typedArray.getColor(R.styleable.IndicatorView_unselectedColor, Color.GRAY)
        // The fallback widths 17 and 8 are raw pixels, not dp.
        selectedWidth = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_selectedWidth, 17)
        unselectedWidth = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_unselectedWidth, 8)
        indicatorCount = typedArray.getInt(R.styleable.IndicatorView_indicatorCount, 5)
        currentPosition = typedArray.getInt(R.styleable.IndicatorView_currentPosition, 0)
        typedArray.recycle()

        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val totalWidth = width
        val totalHeight = height
        // Indicators are centred horizontally
        val emptyWidth = (totalWidth - (selectedWidth + (unselectedWidth + gap) * (indicatorCount - 1))) / 2f
        var startX = emptyWidth

        for (i in 0 until indicatorCount) {
            // The gap goes before every bar except the first.
            startX += if(i > 0) gap else 0
            if (i == currentPosition) {
                paint.color = selectedColor
                // Each bar fills the view's full height, with corner radii of 3.5 dp.
                canvas.drawRoundRect(startX, 0f, startX + selectedWidth, totalHeight.toFloat(), DensityUtils.dpToPx(3.5f), DensityUtils.dpToPx(3.5f), paint)
                startX += selectedWidth
            } else {
                paint.color = unselectedColor
                canvas.drawRoundRect(startX, 0f, startX + unselectedWidth, totalHeight.toFloat(), DensityUtils.dpToPx(3.5f), DensityUtils.dpToPx(3.5f), paint)
                startX += unselectedWidth
            }
        }
    }

    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
        // invalidate schedules onDraw, so the new position shows on the next frame.
        invalidate()
    }

    fun setIndicatorCount(count: Int) {
        this.indicatorCount = count
        invalidate()
    }
}
