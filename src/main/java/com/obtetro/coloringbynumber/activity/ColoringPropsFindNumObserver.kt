package com.obtetro.coloringbynumber.activity

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import ads.AdManager
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.TraceLog

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

    /**
     * Property delegate that refreshes the hint views after every change to the hint count.
     */
    class ColoringPropsFindNumObserver(initialValue: Int, private val activity: ColoringActivity) :
        ObservableProperty<Int>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int,
        ) {
            val findNum = newValue
            val findNumOld = oldValue
            TraceLog.logDebug(activity.TAG, "mColoringPropsFindNum = $findNum")

            // Owners of the collect package see the unlimited icon instead of a count.
            if (!activity.isBoughtCollectPackage) {
                TraceLog.logDebug(activity.TAG, "tvHintNum ${activity.findViewById<AppCompatTextView>(R.id.tvHintNum)}")
                activity.findViewById<AppCompatTextView>(R.id.tvHintNum)?.visibility = View.VISIBLE
                activity.findViewById<AppCompatImageView>(R.id.ivHintsUnLimited)?.visibility = View.GONE
                if (findNum > 0) {
                    activity.findViewById<AppCompatTextView>(R.id.tvHintNum)?.text = findNum.toString()
                    // Only a decrease consumes a hint: free paint hints first, then task hints,
                    // then bought goods. For example, going from 3 to 2 with mPaintColorHintCount
                    // at 1 leaves it at 0. A drop to 0 takes the else branch and consumes nothing.
                    if (findNumOld > findNum) {
                        if (AppInfoPrefs.mPaintColorHintCount > 0) {
                            AppInfoPrefs.mPaintColorHintCount--
                        } else if (AppInfoPrefs.taskGetHintTimes > 0) {
                            AppInfoPrefs.taskGetHintTimes--
                        } else {
                            activity.goodsBoughtViewModel.updateReduceHintGoodsBought()
                        }
                    }
                } else {
                    // At zero, the label shows AD when an ad is ready, otherwise 0.
                    if (AdManager.getInstance().isAdReady(activity)) {
                        activity.findViewById<AppCompatTextView>(R.id.tvHintNum)?.text = "AD"
                    } else {
                        activity.findViewById<AppCompatTextView>(R.id.tvHintNum)?.text = "0"
                    }
                }
            } else {
                // INVISIBLE keeps the label's layout space, unlike the GONE used for the icon
                // above.
                activity.findViewById<AppCompatTextView>(R.id.tvHintNum)?.visibility = View.INVISIBLE
                activity.findViewById<AppCompatImageView>(R.id.ivHintsUnLimited)?.visibility = View.VISIBLE
            }
        }
    }
