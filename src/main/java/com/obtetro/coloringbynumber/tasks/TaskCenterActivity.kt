/*
 * Shows a task center with the user's counts of preview, hint and ad-removal props, the progress
 * of two tasks, and a one-time new-user reward. initData asks GoodsBoughtViewModel for the three
 * goods ids and TasksViewModel for two quests. initView subscribes to both view models: counts go
 * into the observable fields below, which refresh their labels, and each progress label is moved
 * along its bar. Claiming the new-user reward stores a flag and adds 5 hints to both the
 * preferences and the shown count.
 */
package com.obtetro.coloringbynumber.tasks

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.TextMeasureUtils
import com.obtetro.coloringbynumber.tools.dpToPx
import com.obtetro.coloringbynumber.tools.dpToPxInt
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.tools.spToPx
import com.obtetro.coloringbynumber.viewModel.GoodsBoughtViewModel
import kotlin.properties.Delegates

class TaskCenterActivity : BaseActivity(), View.OnClickListener {
    private val goodsBoughtViewModel: GoodsBoughtViewModel by viewModels()
    private val tasksViewModel: TasksViewModel by viewModels()
    /**
     * Every assignment writes the new value into tvPreviewTimes, so the field and its label never
     * drift apart. The safe call skips the write if the view is not in the current layout.
     */
    private var mPreviewTimes: Int by Delegates.observable(0) { _, _, new ->
        findViewById<AppCompatTextView>(R.id.tvPreviewTimes)?.text = new.toString()
    }
    /**
     * Same pattern as mPreviewTimes, bound to tvHintTimes.
     */
    private var mHintTimes: Int by Delegates.observable(0) { _, _, new ->
        findViewById<AppCompatTextView>(R.id.tvHintTimes)?.text = new.toString()
    }
    /**
     * Same pattern, bound to tvRemoveAdvTimes.
     */
    private var mRemoveAdvTimes: Int by Delegates.observable(0) { _, _, new ->
        findViewById<AppCompatTextView>(R.id.tvRemoveAdvTimes)?.text = new.toString()
    }

    override fun initData() {
        // The first argument comes back as it.first on goodsBoughtObserver, where it selects which
        // of the three counts is updated.
        goodsBoughtViewModel.queryGoodsBought2("com.paint.ly.colorbynumber.showpic", "com.paint.ly.colorbynumber.showpic")
        goodsBoughtViewModel.queryGoodsBought2("com.paint.ly.colorbynumber.hint", "com.paint.ly.colorbynumber.hint")
        goodsBoughtViewModel.queryGoodsBought2("com.paint.ly.colorbynumber.remove.ads", "com.paint.ly.colorbynumber.remove.ads")
        tasksViewModel.requestQuestTwo()
        tasksViewModel.requestQuestThree()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_task_center)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // New-user reward tips, shown until the first-day reward is claimed
        if (DateUtils2.isToday(AppInfoPrefs.userCreativeTime) && !AppInfoPrefs.newUserFirstDayRewardReceived) {
            findViewById<ConstraintLayout>(R.id.clNewUserTips).setVisible(true)
            val clCurrentProps =
                findViewById<ConstraintLayout>(R.id.clCurrentProps)

            val clCurrentPropsLayoutParams = clCurrentProps.layoutParams as ConstraintLayout.LayoutParams
            // The 12dp top margin is given only when the tips panel is visible. The params must be
            // assigned back for the new margin to take effect.
            clCurrentPropsLayoutParams.setMargins(0, 12f.dpToPxInt(), 0, 0)
            clCurrentProps.layoutParams = clCurrentPropsLayoutParams
            // The claim button is wired only when the tips are shown.
            findViewById<AppCompatTextView>(R.id.tvNewUserGet).setOnClickListener(this)
        }
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvTask2ToColor).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvTask3ToColor).setOnClickListener(this)

        val task2Des = getString(R.string.task_des_2)
        val ssb2 =
            SpannableString(task2Des)
        // Colors the first "600" in the text, so the span runs from its index to three characters
        // later.
        ssb2.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF44BC88")),
            task2Des.indexOf("600"),
            task2Des.indexOf("600") + 3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<AppCompatTextView>(R.id.tvTask2Des).text = ssb2

        val task3Des = getString(R.string.task_des_3)
        val ssb3 =
            SpannableString(task3Des)
        // Colors only the first "7" in the text. Any earlier 7 in a translation would be colored
        // instead.
        ssb3.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF44BC88")),
            task3Des.indexOf("7"),
            task3Des.indexOf("7") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<AppCompatTextView>(R.id.tvTask3Des).text = ssb3

        goodsBoughtViewModel.goodsBoughtObserver.observe(this, {
            when (it.first) {
                "com.paint.ly.colorbynumber.showpic" -> {
                    // Shown previews are the purchased goodsNum plus previews earned from tasks.
                    mPreviewTimes = it.second.goodsNum + AppInfoPrefs.taskGetPreviewTimes
                }
                "com.paint.ly.colorbynumber.hint" -> {
                    // Hints add a third source, mPaintColorHintCount, to the purchased and
                    // task-earned counts.
                    mHintTimes =
                        it.second.goodsNum + AppInfoPrefs.mPaintColorHintCount + AppInfoPrefs.taskGetHintTimes
                }
                "com.paint.ly.colorbynumber.remove.ads" -> {
                    mRemoveAdvTimes = it.second.goodsNum + AppInfoPrefs.taskGetRemoveAdvTimes
                }
            }
        })

        // These maxima match the divisors used in the label text and margin math below.
        findViewById<ContentLoadingProgressBar>(R.id.pgTask2).max = 600
        findViewById<ContentLoadingProgressBar>(R.id.pgTask3).max = 7

        // The progress labels follow the current position of their progress bars
        tasksViewModel.taskBean2Observer.observe(this, {
            val blockFinishNum = it.blockFinishNum
            // The bar is clamped at 600, but the label shows the raw count. For example, 750 fills
            // the bar and reads "750/600".
            findViewById<ContentLoadingProgressBar>(R.id.pgTask2).progress =
                if (blockFinishNum > 600) {
                    600
                } else {
                    blockFinishNum
                }
            findViewById<AppCompatTextView>(R.id.tvTask2ProgressValue).text = "${it.blockFinishNum}/600"
            val textWidth = TextMeasureUtils.measureText("${it.blockFinishNum}/600", 11f.spToPx()).first.toFloat()
            // The track starts 22dp from the left and is screenWidth minus 96dp wide, and the
            // label is centred on the filled end. Example: 1080px wide at density 3 gives a 792px
            // track, or 1.32px per block. 300 blocks with a 60px-wide label give 66 + 396 − 30 =
            // 432px.
            val margin =
                22f.dpToPx() + (TemplateConfig.screenWidth - 96f.dpToPx()) / 600 * (if (blockFinishNum > 600) {
                    600
                } else {
                    blockFinishNum
                }) - textWidth / 2

            val clCurrentPropsLayoutParams = findViewById<AppCompatTextView>(R.id.tvTask2ProgressValue).layoutParams as ConstraintLayout.LayoutParams
            // Only the left margin moves; a 1dp bottom margin is kept.
            clCurrentPropsLayoutParams.setMargins(margin.toInt(), 0, 0, 1f.dpToPxInt())
            findViewById<AppCompatTextView>(R.id.tvTask2ProgressValue).layoutParams = clCurrentPropsLayoutParams
        })
        tasksViewModel.taskBean3Observer.observe(this, {
            // A null map counts as 0. Unlike task 2, the count is not clamped to 7 before it is
            // shown.
            val size = it.waitReceivePicIdMap?.size ?: 0
            findViewById<ContentLoadingProgressBar>(R.id.pgTask3).progress = size
            findViewById<AppCompatTextView>(R.id.tvTask3ProgressValue).text = "${size}/7"

            val textWidth = TextMeasureUtils.measureText("${size}/7", 11f.spToPx()).first.toFloat()
            // Example with the same 792px track: size 3 gives 66 + 113.1 × 3 ≈ 405px, minus half
            // the label width.
            val margin =
                22f.dpToPx() + (TemplateConfig.screenWidth - 96f.dpToPx()) / 7 * size - textWidth / 2

            val clCurrentPropsLayoutParams =
                findViewById<AppCompatTextView>(R.id.tvTask3ProgressValue).layoutParams as ConstraintLayout.LayoutParams
            clCurrentPropsLayoutParams.setMargins(margin.toInt(), 0, 0, 1f.dpToPxInt())
            findViewById<AppCompatTextView>(R.id.tvTask3ProgressValue).layoutParams = clCurrentPropsLayoutParams
        })
    }

    /**
     * This screen reacts to no app messages.
     */
    override fun handleAppMessage(msg: Message) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both "to color" buttons just close this screen and return to the previous one.
            R.id.ivBack, R.id.tvTask2ToColor, R.id.tvTask3ToColor -> {
                finish()
            }
            R.id.tvNewUserGet -> {
                // Disabling the button stops a second claim while the screen is open. The stored
                // flag keeps the tips hidden on later visits, because initView checks it.
                findViewById<AppCompatTextView>(R.id.tvNewUserGet).isEnabled = false
                AppInfoPrefs.newUserFirstDayRewardReceived = true
                findViewById<AppCompatTextView>(R.id.tvNewUserGet).text = getString(R.string.task_get2)
                findViewById<AppCompatTextView>(R.id.tvNewUserGet).setBackgroundResource(R.drawable.shape_round_rect_23_nor)
                // The persisted bonus is included in the observer's hint sum on later queries. The
                // increment on the next line updates the label at once, without waiting for a
                // query.
                AppInfoPrefs.taskGetHintTimes = AppInfoPrefs.taskGetHintTimes + 5
                mHintTimes += 5
                Toast.makeText(this, R.string.restore_success, Toast.LENGTH_SHORT).show()
                AnalyticsUtils.logThinkingData("tap_newuser_task_get")
            }
        }
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskCenterActivity::class.java))
        }
    }
}
