/*
 * Binds template cards in a list or staggered grid and drives their long-press preview. For each
 * row, convert sizes the card from the snapshot aspect ratio, loads the thumbnail and mask through
 * Glide, and sets the tags, progress, new flag, difficulty icon and badge from the template's
 * paint state. Long presses go through onLongClickAnim, which decides from purchase state,
 * subscription, remaining preview count and the already-previewed id list whether
 * startLongClickAnim may run. The item's isLongTouch flag is set when a preview starts and cleared
 * by the touch listener on release. updateTemplateInfo pushes a changed template record into the
 * matching row.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.BuyPreviewsTipsFragment
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.DrawLevelPopup
import com.obtetro.coloringbynumber.view.MaskImageView
import constants.PayTypeCodes
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import com.bumptech.glide.signature.ObjectKey
import java.io.File

/**
 * size is the card width in pixels. isNew enables the guess-style image path and the recency check
 * for the new tag. isForceNew shows that tag unconditionally. isStagger lets card height follow
 * the image's aspect ratio instead of staying square.
 */
class CommonTemplateAdapter constructor(
    val context: Context,
    private var size: Int = TemplateConfig.templateNewWidth,
    private val isNew: Boolean = false,
    isForceNew: Boolean = false,
    isStagger: Boolean = false,
) : BaseQuickAdapter<BeanResourceRelationTemplateInfo, BaseViewHolder>(R.layout.recycle_item_common_template_new) {
    private val isForceNew: Boolean
    private val isStagger: Boolean
    /**
     * Corner radius for the rounded-corner Glide transform, converted once from 9dp to pixels.
     */
    private val roundingRadius = DensityUtils.dp2px(9f)
    private val clipboardManager: ClipboardManager by lazy {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * One popup is shared by every row and created on first tap of a difficulty icon.
     */
    private val mDrawLevelPopupWindow: DrawLevelPopup by lazy {
        DrawLevelPopup(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: BeanResourceRelationTemplateInfo) {
        // Returning true consumes the long press. Disallowing intercept keeps the parent list from
        // taking over the gesture while the preview plays, so the release still reaches this
        // view's touch listener.
        helper.itemView.setOnLongClickListener {
            val adapterPosition = helper.absoluteAdapterPosition
            it.parent.requestDisallowInterceptTouchEvent(true)
            TraceLog.logDebug(TAG, "startLongClickAnim = $adapterPosition")
            onLongClickAnim(helper, item, adapterPosition)
            true
        }

        // Returns false so the touch still reaches the normal click and long-click handling. It
        // only watches for release or cancel to stop a preview that the long press started.
        helper.itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (item.isLongTouch) {
                        val adapterPosition = helper.absoluteAdapterPosition
                        TraceLog.logDebug(TAG, "cancelLongClickAnim = $adapterPosition")
                        cancelLongClickAnim(adapterPosition, helper.getView(R.id.iv_small_mask))
                    }
                }
            }
            false
        }

        val beanResourceContents = item.beanResourceContents
        val beanTemplateInfo = item.beanTemplateInfo
        // Ratio is width over height. A missing snapshot or a zero or negative dimension falls
        // back to 1, which also avoids dividing by zero. Example: 700x900 gives about 0.778.
        val aspectRatio =
            if (beanResourceContents != null && beanResourceContents.contentSnapshot != null
            ) {
                val width = beanResourceContents.contentSnapshot?.resourceWidth ?: 0f
                val height = beanResourceContents.contentSnapshot?.resourceHeight ?: 0f
                if (width.coerceAtMost(height) > 0) {
                    width / height
                } else {
                    1f
                }
            } else {
                1f
            }
        val layoutParams: ConstraintLayout = helper.getView(R.id.cl_card_content)
        layoutParams.layoutParams.apply {
            val sizeP = size
            // In staggered mode the height is width divided by the ratio. Example: size 300 with
            // ratio 0.778 gives a height of 385, and the images below are requested at 80% of
            // that, 240x308.
            val sizeQ = if (isStagger) {
                (sizeP / aspectRatio).toInt()
            } else sizeP
            width = sizeP
            height = sizeQ

            // A painted copy of the template may be saved in internal storage under the snapshot
            // code plus the suffix "paint". When that file exists it is shown instead of the
            // remote thumbnail.
            val thumbnailPath =
                context.filesDir.absolutePath + File.separator + beanResourceContents?.contentSnapshot?.code + "paint"
            val thumbnailFile = File(thumbnailPath)
            val model: Any = thumbnailFile

            // Guess items show only the local painted file or the default picture, with no mask
            // layer. The cache key is the template update time, or 0 if there is none, so a
            // re-save with a new time forces a reload.
            if (isNew && beanResourceContents != null && beanResourceContents.isGuess == 1) {
                helper.setVisible(R.id.iv_small_mask, false)

                GlideUtils.withContext(context)
                    .loadObject(if (thumbnailFile.exists()) model else R.drawable.pic_template_default)
                    .override((sizeP * 0.8f).toInt(), (sizeQ * 0.8f).toInt())
                    .signature(ObjectKey(beanTemplateInfo?.updateTime ?: 0L))
                    .transform(CenterCrop(), RoundedCorners(roundingRadius))
                    .placeholder(R.drawable.pic_template_default)
                    .error(R.drawable.pic_template_default)
                    .into(helper.getView<ImageView>(R.id.iv_template_small))
            } else {
                // When the painted file exists, the key is the template update time, falling back
                // to the current time when there is none. When it does not exist, the key is the
                // thumbnail URL string. The placeholder drawable matches square or 7:9 cards.
                GlideUtils.withContext(context)
                    .load(
                        if (thumbnailFile.exists()) {
                            thumbnailFile.absolutePath
                        } else {
                            beanResourceContents?.contentSnapshot?.thumbnail
                        }
                    )
                    .override((sizeP * 0.8f).toInt(), (sizeQ * 0.8f).toInt())
                    .signature(ObjectKey((if (!thumbnailFile.exists()) beanResourceContents?.contentSnapshot?.thumbnail
                        ?: "" else beanTemplateInfo?.updateTime) ?: System.currentTimeMillis()))
                    .transform(CenterCrop(), RoundedCorners(roundingRadius))
                    .placeholder(if (sizeP == sizeQ) R.drawable.pic_template_default_1_1 else R.drawable.pic_template_default_7_9)
                    .into(helper.getView<ImageView>(R.id.iv_template_small))
                val ivMask = helper.getView<MaskImageView>(R.id.iv_small_mask)
                ivMask.visibility = View.VISIBLE
                // The line draft is drawn only while the template is unpainted (isPainted null or
                // 0). The other-resource image is loaded into the mask at 60% of the card size.
                ivMask.setShowLineDraft(
                    beanTemplateInfo?.isPainted == null || beanTemplateInfo.isPainted == 0)
                GlideUtils.withContext(context)
                    .load(beanResourceContents?.contentSnapshot?.otherResource)
                    .override((sizeP * 0.6f).toInt(), (sizeQ * 0.6f).toInt())
                    .into(helper.getView<ImageView>(R.id.iv_small_mask))
            }

            // isPainted drives the labels. null or 0 means not started, so both purchase tags may
            // show. 1 means in progress, so the first tag is hidden and a percent is shown. 2
            // shows the continue-coloring label. Any other value leaves the views as the recycled
            // holder had them.
            when (beanTemplateInfo?.isPainted) {
                null, 0 -> {
                    helper.setVisible(
                        R.id.iv_purchase_tag1,
                        beanResourceContents?.payTypeCode == PayTypeCodes.PURCHASE_TAG_1
                    )
                    helper.setVisible(
                        R.id.iv_purchase_tag2,
                        beanResourceContents?.payTypeCode == PayTypeCodes.PURCHASE_TAG_2
                    )
                    helper.setVisible(R.id.tv_continue_coloring, false)
                    helper.setVisible(R.id.tv_color_progress, false)
                }
                1 -> {
                    helper.setVisible(R.id.iv_purchase_tag1, false)
                    helper.setVisible(
                        R.id.iv_purchase_tag2,
                        beanResourceContents?.payTypeCode == PayTypeCodes.PURCHASE_TAG_2
                    )
                    helper.setVisible(R.id.tv_continue_coloring, false)
                    helper.setVisible(R.id.tv_color_progress, true)
                    helper.setText(R.id.tv_color_progress, getColorProgress(beanTemplateInfo!!))
                }
                2 -> {
                    helper.setVisible(R.id.iv_purchase_tag1, false)
                    helper.setVisible(
                        R.id.iv_purchase_tag2,
                        beanResourceContents?.payTypeCode == PayTypeCodes.PURCHASE_TAG_2
                    )
                    helper.setVisible(R.id.tv_continue_coloring, true)
                    helper.setVisible(R.id.tv_color_progress, false)
                }
            }

            // The new tag shows when isForceNew is set. Otherwise it needs isNew plus an
            // activeDate that DateUtils judges recent. A null activeDate leaves it hidden.
            var isShowNew = isForceNew
            if (!isForceNew && isNew && beanResourceContents?.activeDate != null) {
                isShowNew =
                    beanResourceContents.activeDate!!.let { DateUtils.isRecent(it) }
            }
            helper.setVisible(
                R.id.iv_is_new,
                if (isForceNew) true else isNew && isShowNew
            )
            val roundGradeImg = helper.getView<AppCompatImageView>(R.id.iv_round_grade)
            // The badge takes precedence over the difficulty icon. The icon is hidden when there
            // is a badge URL or when the star level is null or empty.
            if (beanResourceContents?.difficultyStarLevel.isNullOrEmpty() || !item.badgeUrl.isNullOrEmpty()) {
                roundGradeImg.visibility = View.GONE
            } else {
                roundGradeImg.visibility = View.VISIBLE
                roundGradeImg.setImageResource(
                    getDifficultyLevelImgRes(beanResourceContents?.difficultyStarLevel)
                )
                roundGradeImg.setOnClickListener {
                    mDrawLevelPopupWindow.showNearAnchor(roundGradeImg)
                }
            }
            val badge = helper.getView<CardView>(R.id.cv_badge)
            if (item.badgeUrl.isNullOrEmpty()) {
                badge.setVisible(false)
            } else {
                badge.setVisible(true)
                GlideUtils.withContext(context).load(item.badgeUrl)
                    .into(helper.getView<ImageView>(R.id.iv_badge))
            }

            // Debug label with the resource code; tapping it copies the code.
            val code = helper.getView<AppCompatTextView>(R.id.tv_code)
            code.setVisible(false)
            if (code.visibility == View.VISIBLE) {
                beanResourceContents?.contentSnapshot?.code?.let {
                    code.text = it
                }
                code.setOnClickListener {
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText(
                            "",
                            code.text.toString()
                        )
                    )
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @DrawableRes
    private fun getDifficultyLevelImgRes(difficultyStarLevel: String?): Int {
        // An unparsable or null level falls back to 2. The values 1 to 3 map to their own
        // drawables, and any other number, such as 0, 5 or -1, uses the level-4 drawable.
        return when (try {
            difficultyStarLevel?.toInt() ?: 2
        } catch (e: NumberFormatException) {
            2
        }) {
            1 -> R.drawable.round_grade_level_1
            2 -> R.drawable.round_grade_level_2
            3 -> R.drawable.round_grade_level_3
            else -> R.drawable.round_grade_level_4
        }
    }

    /**
     * Clears the flag on the adapter's data entry at this position, so the touch listener ignores
     * later releases until a new preview starts.
     */
    private fun cancelLongClickAnim(position: Int, ivMask: MaskImageView?) {
        data[position].isLongTouch = false
        ivMask?.stopAnim()
    }

    private fun onLongClickAnim(
        viewHolder: BaseViewHolder,
        item: BeanResourceRelationTemplateInfo?,
        position: Int
    ) {
        // Checks run in order: collection purchase, subscription, paid preview count, then the
        // free previewed-id list. Each branch that starts a preview returns or ends there, so only
        // one branch can consume anything.
        val beanResourceContents = item?.beanResourceContents ?: return
        // Items in a collection that needs buying never use preview counts. They preview only once
        // bought and otherwise show a tip.
        if (beanResourceContents.isCollectionPackageNeedBuy) {
            if (beanResourceContents.isBought) {
                startLongClickAnim(
                    position,
                    viewHolder.getView(R.id.iv_small_mask),
                    item.beanResourceContents?.contentSnapshot?.code
                )
            } else {
                Toast.makeText(context, R.string.text_pre_collection_tips, Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }
        if (AppInfoPrefs.subStatus == 1) {
            startLongClickAnim(
                position,
                viewHolder.getView(R.id.iv_small_mask),
                item.beanResourceContents?.contentSnapshot?.code
            )
            return
        }
        // Without preview times left, only already previewed templates or a few new ones may be previewed.
        val previewTimes = App.getInstance().previewTimes.value ?: 0
        // A positive preview count is decremented by one per preview started. Example: 2 becomes
        // 1, and the next long press takes it to 0.
        if (previewTimes > 0) {
            App.getInstance().previewTimes.value = App.getInstance().previewTimes.value?.minus(1)
            startLongClickAnim(
                position,
                viewHolder.getView(R.id.iv_small_mask),
                item.beanResourceContents?.contentSnapshot?.code
            )
        } else if (App._instance.previewIdList.size >= 3) {
            var isBuy = false
            for (id in App._instance.previewIdList) {
                if (id == beanResourceContents.id) {
                    isBuy = true
                    break
                }
            }
            if (isBuy) {
                startLongClickAnim(
                    position,
                    viewHolder.getView(R.id.iv_small_mask),
                    item.beanResourceContents?.contentSnapshot?.code
                )
            } else {
                if (!AppInfoPrefs.longPressPreviewShowTips) {
                    AppInfoPrefs.lastLongPressPreviewShowTipsTime = System.currentTimeMillis()
                    AppInfoPrefs.longPressPreviewShowTips = true
                    // The dialog needs a fragment manager, so with a plain Context nothing is
                    // shown, though the flag is still set.
                    if (context is FragmentActivity) {
                        BuyPreviewsTipsFragment.create()
                            .show((context).supportFragmentManager, "BuyPreviewsTipsFragment")
                    }
                } else {
                    Toast.makeText(context, R.string.text_refreshed_everyday, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else {
            // Under three recorded ids, any template may be previewed. Its id is recorded only if
            // the mask animation reports true, so a null mask or a failed start uses no free slot.
            if (startLongClickAnim(
                    position,
                    viewHolder.getView(R.id.iv_small_mask),
                    item.beanResourceContents?.contentSnapshot?.code
                ) != true
            ) {
                return
            }
            val id = beanResourceContents.id
            // The id is added to the in-memory list and appended to the stored comma-separated
            // string, for example "a" then "a,b". The contains check keeps ids from repeating.
            if (!App._instance.previewIdList.contains(id)) {
                App._instance.previewIdList.add(id)
                val previewTemplateIdString = AppInfoPrefs.previewTemplateId
                if (previewTemplateIdString.isNullOrEmpty()) {
                    AppInfoPrefs.previewTemplateId = id
                } else {
                    AppInfoPrefs.previewTemplateId = "$previewTemplateIdString,$id"
                }
            }
        }
    }

    private fun startLongClickAnim(
        position: Int,
        ivMask: MaskImageView?,
        code: String?
    ): Boolean? {
        // The event is logged and the flag set even when the mask is null. The result is the
        // mask's own return value, or null without a mask.
        EventUtils.trackEventWithArgs(
            "preview_pic",
            "pic_id",
            code
        )
        data[position].isLongTouch = true
        return ivMask?.startAnim()
    }

    /**
     * Matches the row whose businessPackageId equals the record's packageId. Only the first match
     * is updated and redrawn. If nothing matches, nothing changes.
     */
    fun updateTemplateInfo(templateInfo: BeanTemplateInfoDBM) {
        for (position in 0 until itemCount) {
            if (getItem(position) != null) {
                val beanResourceContents = getItem(position)?.beanResourceContents
                if (beanResourceContents?.businessPackageId == templateInfo.packageId) {
                    getItem(position)?.beanTemplateInfo = templateInfo
                    notifyItemChanged(position)
                    return
                }
            }
        }
    }

    private fun getColorProgress(beanTemplateInfo: BeanTemplateInfoDBM): String {
        // The displayed percent never reads 0 or 100. Example: 0.004 rounds to 0 and shows 1,
        // 0.996 rounds to 100 and shows 99, and 0.456 shows 46.
        return when ((100f * beanTemplateInfo.paintProgress).roundToInt()) {
            100 -> {
                context.getString(R.string.text_progress, 99)
            }
            0 -> {
                context.getString(R.string.text_progress, 1)
            }
            else -> {
                context.getString(
                    R.string.text_progress,
                    (100f * beanTemplateInfo.paintProgress).roundToInt()
                )
            }
        }
    }

    /**
     * The two constructor flags are copied into the private fields declared without initialisers.
     */
    init {
        this.isForceNew = isForceNew
        this.isStagger = isStagger
    }

    companion object {
        private const val TAG = "CommonTemplateAdapter"
    }
}
