/*
 * Shows a full-width reward popup whose title, description and reward counters are filled in from
 * the type string passed to the constructor, and which closes itself after three seconds. The init
 * block inflates the layout, sets size and animation, queues a delayed message on a main-looper
 * Handler, then fills the views in the branch of the when that matches type. When that message
 * arrives the handler calls dismiss, and dismiss clears any message still queued, so a manual
 * close and the timer do not both act.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.base.BasePopupWindows
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.setVisible

class TaskRewardPopup(itsContext: Context, type: String, imageUrl: String? = null, blockCount: Int = 0) :
    BasePopupWindows(itsContext) {

    /**
     * Only the auto-close message id triggers dismiss; returning true marks every message as
     * handled.
     */
    private val mHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MESSAGE_WHAT_DISPLAY_TIME) {
            dismiss()
        }
        true
    }

    init {
        contentView = LayoutInflater.from(itsContext).inflate(R.layout.task_reward_popup_view, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.popup_animator_style
        // 3 秒后自动关闭
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_DISPLAY_TIME, 3000)

        val tvTitle = contentView.findViewById<AppCompatTextView>(R.id.tv_task_name)
        val tvDes = contentView.findViewById<AppCompatTextView>(R.id.tv_task_des)
        val itsProPic = contentView.findViewById<CardView>(R.id.cv_task_reward)
        val picIv = contentView.findViewById<AppCompatImageView>(R.id.riv_pro_pic)
        val adv1Iv = contentView.findViewById<AppCompatImageView>(R.id.iv_adv_1)
        val adv1Tv = contentView.findViewById<AppCompatTextView>(R.id.tv_adv_1_times)
        val adv1RewardIv = contentView.findViewById<AppCompatImageView>(R.id.iv_adv_1_reward)
        val adv1RewardTv = contentView.findViewById<AppCompatTextView>(R.id.tv_adv_1_reward_times)
        val adv2Iv = contentView.findViewById<AppCompatImageView>(R.id.iv_adv_2)
        val adv2Tv = contentView.findViewById<AppCompatTextView>(R.id.tv_adv_2_times)
        // A type that matches no branch, or the empty TASK_ID_3_PIC_FINISH branch, keeps the
        // layout's default texts and visibility.
        when (type) {
            "HOBBY_COLLECTION" -> {
                tvTitle.setText(R.string.task_title_finish_pro_pack)
                // The count 5 is formatted into the description and is the same value shown as "5"
                // in the reward text below.
                val tmpDes =String.format(itsContext.getString(R.string.task_3_des), 5)
                tvDes.text = tmpDes
                itsProPic.setVisible(true)
                // The large placeholder stays in the card's image view until the picture from
                // imageUrl loads.
                GlideUtils.withContext(itsContext).load(imageUrl).placeholder(R.drawable.place_holder_large).into(picIv)
                adv1Iv.setVisible(false)
                adv1Tv.setVisible(false)
                adv1RewardTv.text = "5"
                adv2Iv.setVisible(false)
                adv2Tv.setVisible(false)
            }
            "TASK_ID_3_PIC_FINISH" -> {
            }
            "TASK_ID_1_EVERY_LAUNCH" -> {
                tvTitle.setText(R.string.ad_open_app_reward_title)
                tvDes.setText(R.string.every_open_app_reward_des)
                adv1Tv.text = "1"
                adv1RewardTv.text = "2"
                adv2Tv.text = "1"
            }
            "TASK_ID_2_BLOCK_FINISH" -> {
                tvTitle.setText(R.string.complete_for_one_picture_rewards)
                tvDes.setText(R.string.complete_any_picture_reward)
                // The reward is twice the block count: blockCount 3 shows "6" in all three
                // counters, and the default blockCount 0 shows "0".
                val reward = blockCount * 2
                adv1Tv.text = reward.toString()
                adv1RewardTv.text = reward.toString()
                adv2Tv.text = reward.toString()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Removing the pending message stops the timer from calling dismiss again after an earlier
        // close.
        if (mHandler.hasMessages(MESSAGE_WHAT_DISPLAY_TIME)) {
            mHandler.removeMessages(MESSAGE_WHAT_DISPLAY_TIME)
        }
    }

    companion object {
        private const val MESSAGE_WHAT_DISPLAY_TIME = 164
    }
}
