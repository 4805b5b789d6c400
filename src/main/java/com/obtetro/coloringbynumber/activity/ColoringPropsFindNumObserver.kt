package com.obtetro.coloringbynumber.activity

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import ads.AdManager
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.TraceLog

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

    /**
     * Property delegate of ColoringActivity's hint count: refreshes its hint views (id_light_num,
     * the AD badge id_light_num_ad) after every change and spends a hint on every decrease.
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
            TraceLog.logDebug(activity.javaClass.simpleName, "mColoringPropsFindNum = $findNum")

            // Owners of the collect package see the unlimited icon instead of a count.
            if (activity.templateRelation?.isBoughtCollectPackage != true) {
                TraceLog.logDebug(activity.javaClass.simpleName, "id_light_num ${activity.findViewById<AppCompatTextView>(R.id.id_light_num)}")
                activity.findViewById<AppCompatTextView>(R.id.id_light_num)?.visibility = View.VISIBLE
                activity.findViewById<AppCompatTextView>(R.id.id_light_num_ad)?.visibility = View.GONE
                // Only a decrease consumes a hint: free paint hints first, then task hints,
                // then bought goods. For example, going from 3 to 2 with mPaintColorHintCount
                // at 1 leaves it at 0. A drop to 0 consumes the last one as well.
                if (findNumOld > findNum) {
                    if (AppInfoPrefs.mPaintColorHintCount > 0) {
                        AppInfoPrefs.mPaintColorHintCount--
                    } else if (AppInfoPrefs.taskGetHintTimes > 0) {
                        AppInfoPrefs.taskGetHintTimes--
                    } else {
                        activity.goodsBoughtViewModel.updateReduceHintGoodsBought()
                    }
                }
                if (findNum > 0) {
                    activity.findViewById<AppCompatTextView>(R.id.id_light_num)?.text = findNum.toString()
                } else {
                    // At zero, the label shows AD when an ad is ready, otherwise 0.
                    if (AdManager.getInstance().isAdReady(activity)) {
                        activity.findViewById<AppCompatTextView>(R.id.id_light_num)?.text = "AD"
                    } else {
                        activity.findViewById<AppCompatTextView>(R.id.id_light_num)?.text = "0"
                    }
                }
            } else {
                // INVISIBLE keeps the label's layout space, unlike the GONE used for the icon
                // above.
                activity.findViewById<AppCompatTextView>(R.id.id_light_num)?.visibility = View.INVISIBLE
                activity.findViewById<AppCompatTextView>(R.id.id_light_num_ad)?.visibility = View.VISIBLE
            }
        }
    }
