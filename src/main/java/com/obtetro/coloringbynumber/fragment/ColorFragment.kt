/*
 * Provides a colour picker panel: a sideways-scrolling two-row grid of swatches plus a seek bar
 * that shades the chosen swatch. Slot 0 holds the current or default colour, and the remaining
 * slots come from a string array resource. Swatch taps and seek bar moves update curSelectColor
 * and curFinishSelectedColor, and each change is pushed to the ColorChangeListener through
 * onBackTipButtonColorCallBack. mColorPosition and mSelectedOriginalColor record which swatch is
 * marked, and updateColorList rebuilds that mark from them.
 */
package com.obtetro.coloringbynumber.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.adapter.AdapterFreeColoringColor
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.BeanFreeColoringColor
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.ColorParser
import com.obtetro.coloringbynumber.tools.LogUtils

class ColorFragment : BaseFragment() {
    /**
     * The colour after seek bar shading, which is what the listener is given as the finished
     * colour.
     */
    private var curFinishSelectedColor = 0
    /**
     * The unshaded base colour that the seek bar blends from.
     */
    private var curSelectColor = 0
    /**
     * Set by swatch taps and by user drags, and cleared by initInformation. While it is false, the
     * listener receives 0 instead of a colour.
     */
    private var isUpdateColor = false
    private var isColorEdit = false
    /**
     * Adapter index of the swatch currently marked selected.
     */
    private var mColorPosition = 0
    private var listener: ColorChangeListener? = null
    private var seekBar: SeekBar? = null
    private var colorLinearLayoutManager: GridLayoutManager? = null

    private val mAdapter: AdapterFreeColoringColor by lazy { AdapterFreeColoringColor(requireContext()) }

    companion object {

    }

    /**
     * One shared oval thumb, 20dp across with a 2dp white stroke (-0x1 is opaque white). It is
     * recoloured and reassigned as the thumb on every change.
     */
    private val shapeDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setSize(
                AppUtils.dp2px(mContext, 20.0f).toInt(),
                AppUtils.dp2px(mContext, 20.0f).toInt()
            )
            setColor(Color.BLACK)
            setStroke(AppUtils.dp2px(mContext, 2.0f).toInt(), -0x1)
            shape = GradientDrawable.OVAL
        }
    }

    private var mAlreadyPaintColor = 0
    /**
     * Written into slot 0 by updateColorList.
     */
    private var defaultColor = 0
    /**
     * The list colour the selection should match; 0 means slot 0.
     */
    private var mSelectedOriginalColor = 0

    override fun getLayoutResID(): Int {
        return 2131558527
    }

    private fun initRecyclerView() {
        // Slot 0 is created already selected with curSelectColor. Array entry k lands at adapter
        // position k+1.
        val list = ArrayList<BeanFreeColoringColor>()
        list.add(BeanFreeColoringColor(curSelectColor, true))
        context?.resources?.let { resources ->
            resources.getStringArray(2130903042).let {
                for (index in it.withIndex()) {
                    val color = ColorParser.parseColor(it[index.index])
                    list.add(BeanFreeColoringColor(color))
                }
            }
        }
        // With two spans and horizontal orientation, the swatches form two rows that scroll
        // sideways.
        colorLinearLayoutManager = GridLayoutManager(context, 2).apply {
            orientation = GridLayoutManager.HORIZONTAL
        }
        requireView().findViewById<RecyclerView>(R.id.color_recyclerview)?.apply {
            layoutManager = colorLinearLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.color_recyclerview)?.apply {
            adapter = mAdapter
        }
        mAdapter.setNewData(list)
        // When a different swatch is tapped, the old and new selected flags are both flipped and
        // both rows redrawn. Tapping the same swatch skips the swap but still rebuilds the seek
        // bar and notifies the listener.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (position != mColorPosition) {
                isUpdateColor = true
                (adapter.data[position] as BeanFreeColoringColor).selected =
                    !(adapter.data[position] as BeanFreeColoringColor).selected
                (adapter.data[mColorPosition] as BeanFreeColoringColor).selected =
                    !(adapter.data[mColorPosition] as BeanFreeColoringColor).selected
                adapter.notifyItemChanged(mColorPosition)
                adapter.notifyItemChanged(position)
                mColorPosition = position
            }
            // Slot 0 hides the bar and records original colour 0, which updateColorList treats as
            // "select slot 0".
            if (position != 0) {
                seekBar?.visibility = View.VISIBLE
                mSelectedOriginalColor =
                    (adapter.data[position] as BeanFreeColoringColor).color
            } else {
                seekBar?.visibility = View.INVISIBLE
                mSelectedOriginalColor = 0
            }
            settingSeekBarBackground((adapter.data[position] as BeanFreeColoringColor).color)
            onBackTipButtonColorCallBack()
        }
        // Applies defaultColor and the selection held in mSelectedOriginalColor to the freshly
        // built list.
        updateColorList()
    }

    /**
     * Resets both colours to the given one, so any earlier shading is dropped. The gradient runs
     * white, colour, black, so the midpoint shows the colour itself. The bounds of the old
     * progress drawable are copied onto the new one. If setting progress to 50 moves the bar, the
     * change listener fires with fromUser false and recomputes the shade.
     */
    private fun settingSeekBarBackground(color: Int) {
        curFinishSelectedColor = color
        curSelectColor = color
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                Color.WHITE,
                color,
                Color.BLACK
            )
        )
        mContext?.apply {
            gradient.cornerRadius = AppUtils.dp2px(this, 10.0f).toFloat()
        }
        val rect = seekBar?.progressDrawable?.bounds
        seekBar?.progressDrawable = gradient
        rect?.apply {
            seekBar?.progressDrawable?.bounds = this
        }
        seekBar?.progress = 50
        shapeDrawable.setColor(curFinishSelectedColor)
        seekBar?.thumb = shapeDrawable
    }

    override fun initData() {
        initRecyclerView()
    }

    fun initInformation(color: Int, alreadyPaintColor: Int, originalColor: Int) {
        // Without a context nothing is stored.
        if (mContext == null) {
            return
        }
        isUpdateColor = false
        curSelectColor = color
        curFinishSelectedColor = color
        mAlreadyPaintColor = alreadyPaintColor
        mSelectedOriginalColor = originalColor
        defaultColor = color
        // The bar shows only when a non-zero painted colour differs from the given colour. For
        // example, color=red with alreadyPaintColor=0 keeps it hidden. Otherwise the bar is built
        // from originalColor.
        if (curSelectColor != mAlreadyPaintColor && mAlreadyPaintColor != 0) {
            seekBar?.visibility = View.VISIBLE
            settingSeekBarBackground(mSelectedOriginalColor)
            seekBar?.progress = 50
        } else {
            seekBar?.visibility = View.INVISIBLE
        }
    }

    override fun initView() {
        // Missing arguments or keys fall back to 0.
        val color = arguments?.getInt("color", 0) ?: 0
        val alreadyPaintColor = arguments?.getInt("alreadyPaintColor", 0) ?: 0
        val originalColor = arguments?.getInt("originalColor", 0) ?: 0
        initInformation(color, alreadyPaintColor, originalColor)
        seekBar = view?.findViewById(R.id.seekBar)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags mark the colour as updated. Progress set from code still recomputes
                // and notifies, but leaves isUpdateColor as it was.
                if (fromUser) {
                    isUpdateColor = true
                    isColorEdit = true
                }
                // Above the middle the color is blended towards black, below it towards white
                curFinishSelectedColor = if (progress > 50) {
                    AppUtils.blendColor(
                        curSelectColor,
                        Color.BLACK,
                        ((progress - 50).toFloat() / 50)
                    )
                } else if (progress < 50) {
                    AppUtils.blendColor(
                        curSelectColor,
                        Color.WHITE,
                        ((50 - progress).toFloat() / 50)
                    )
                } else {
                    curSelectColor
                }
                LogUtils.log(
                    "Popup",
                    "seekbar progress = $progress  black = ${Color.BLACK}  curFinishSelectedColor = $curFinishSelectedColor"
                )
                shapeDrawable.setColor(curFinishSelectedColor)
                seekBar?.thumb = shapeDrawable
                onBackTipButtonColorCallBack()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    /**
     * The listener receives the shaded colour only after an update, otherwise 0, together with the
     * swatch's original colour.
     */
    fun onBackTipButtonColorCallBack() {
        listener?.apply {
            this.onColorChanged(
                isUpdateColor,
                if (isUpdateColor) curFinishSelectedColor else 0,
                mSelectedOriginalColor
            )
        }
    }

    fun setColorInterface(listener: ColorChangeListener) {
        this.listener = listener
    }

    /**
     * Requires a non-empty adapter list because slot 0 is read directly. The previous mark is
     * cleared first, and the scan stops at the first colour equal to mSelectedOriginalColor. That
     * match can be slot 0 if it equals defaultColor. If nothing matches, no swatch stays selected
     * and mColorPosition is left unchanged.
     */
    fun updateColorList() {
        (mAdapter.data[0] as BeanFreeColoringColor).color = defaultColor
        mAdapter.notifyItemChanged(0)
        (mAdapter.data[mColorPosition] as BeanFreeColoringColor).selected = false
        mAdapter.notifyItemChanged(mColorPosition)
        LogUtils.log("Popup", "updateColorList mSelectedOriginalColor = $mSelectedOriginalColor")
        if (mSelectedOriginalColor != 0) {
            for (i in 0 until mAdapter.data.size) {
                if ((mAdapter.data[i] as BeanFreeColoringColor).color == mSelectedOriginalColor) {
                    (mAdapter.data[i] as BeanFreeColoringColor).selected = true
                    mColorPosition = i
                    // Scrolls the matched swatch into view, offset 65dp from the start.
                    colorLinearLayoutManager?.scrollToPositionWithOffset(
                        i,
                        AppUtils.dp2px(context, 65.0f).toInt()
                    )
                    mAdapter.notifyItemChanged(i)
                    seekBar?.visibility = View.VISIBLE
                    break
                }
            }
        } else {
            (mAdapter.data[0] as BeanFreeColoringColor).selected = true
            mColorPosition = 0
            colorLinearLayoutManager?.scrollToPosition(0)
            mAdapter.notifyItemChanged(0)
            seekBar?.visibility = View.INVISIBLE
        }
    }

    /**
     * Implemented by the host to receive the update flag, the finished colour (0 when not updated)
     * and the original swatch colour.
     */
    interface ColorChangeListener {
        fun onColorChanged(
            isUpdateColor: Boolean,
            curFinishColor: Int,
            selectedOriginalColor: Int
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
