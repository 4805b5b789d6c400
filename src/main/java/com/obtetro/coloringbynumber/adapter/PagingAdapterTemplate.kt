/*
 * Binds paged template entries into a grid of cards. Each card is sized to its artwork's aspect
 * ratio and shows a saved painting or a thumbnail under a line-draft overlay, with pay-type marks,
 * progress text, difficulty stars and an optional badge. Paging supplies items through getItem,
 * and the comparator matches them by business package id. A tap sends the item's resource contents
 * to onInsert, onUpdate or onDelete, chosen by pay type, subscription and unlock state. A long
 * press plays the overlay animation, gated by purchase, subscription, a shared preview counter and
 * the previewed-id list on App, and release stops it through the item's isLongTouch flag.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.BuyPreviewsTipsFragment
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.dp2px
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.DrawLevelPopup
import com.obtetro.coloringbynumber.view.MaskImageView
import constants.PayTypeCodes
import listener.ResourceContentsObserver
import java.io.File
import kotlin.math.roundToInt

/**
 * size is the card width in pixels shared by every cell; each card's height is worked out from it
 * per item. context serves Glide loads, strings, the files directory, popups and dialogs, so its
 * lifetime bounds the adapter's work.
 */
class PagingAdapterTemplate(
    val size: Int = TemplateConfig.templateNewHeight,
    val isUserSubscription: Boolean = false,
    val clickListener: ResourceContentsObserver,
    private val context: Context
) : PagingDataAdapter<BeanResourceRelationTemplateInfo, PagingAdapterTemplate.TemplateViewHolder>(COMPARATOR) {

    // 默认的圆角弧度
    private val roundingRadius = 9f.dp2px()
    /**
     * Created on the first tap of any difficulty icon and then shared by every row, so only one
     * popup instance exists per adapter.
     */
    private val mDrawLevelPopupWindow: DrawLevelPopup by lazy {
        DrawLevelPopup(context)
    }

    /**
     * Paging returns null for positions not loaded yet. Such a holder keeps whatever it showed
     * before until a later bind supplies the item.
     */
    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val templateInfo = getItem(position)
        templateInfo?.let {
            holder.bindData(it, position)
        }
    }

    /**
     * Making the view type equal to the position means the recycled pool only returns a holder to
     * the same position. onCreateViewHolder therefore runs for every new position instead of
     * reusing cells across positions.
     */
    override fun getItemViewType(position: Int) = position

    override fun onViewRecycled(holder: TemplateViewHolder) {
        super.onViewRecycled(holder)
        // Glide rejects requests on a destroyed Activity, so clearing is skipped once the host is
        // finishing or destroyed.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) return
        // Clearing both image views cancels pending loads so a late result cannot land in a holder
        // that is about to be reused.
        Glide.with(context).clear(holder.ivCover)
        Glide.with(context).clear(holder.ivColorCover)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_paging_adapter_template, parent, false)
        if (view.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }
        return TemplateViewHolder(view)
    }

    /**
     * Lets the holder and the long-press helpers read the current paged item. It returns null
     * while that position is still a placeholder.
     */
    fun getItemData(position: Int): BeanResourceRelationTemplateInfo? {
        return getItem(position)
    }

    /**
     * Scans only the loaded items in order. It swaps in the new template info on the first item
     * whose resource package id equals templateInfo.packageId and then stops, so only that one row
     * is rebound. If nothing matches, nothing changes.
     */
    fun updateTemplateInfo(templateInfo: BeanTemplateInfoDBM) {
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val beanResourceContents = item?.beanResourceContents
            if (item != null && beanResourceContents?.businessPackageId == templateInfo.packageId) {
                LogUtils.log("PagingAdapter", "Update")
                // The item is changed in place, and notifyItemChanged then makes onBindViewHolder
                // redraw that row from the new info.
                getItem(i)?.beanTemplateInfo = templateInfo
                notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Looks up its views once at creation. bindData sets every listener again on each bind,
     * because the listeners capture that bind's item and position.
     */
    inner class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var status = 0
        private val clTemplateRoot: ConstraintLayout = itemView.findViewById(R.id.clTemplateRoot)
        private val clTemplateContent: ConstraintLayout =
            itemView.findViewById(R.id.clTemplateContent)
        /**
         * Left public because onViewRecycled clears Glide loads on these two views.
         */
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val ivColorCover: MaskImageView = itemView.findViewById(R.id.ivColorCover)
        private val ivDrawLevel: AppCompatImageView = itemView.findViewById(R.id.ivDrawLevel)
        private val ivRewardMark: AppCompatImageView = itemView.findViewById(R.id.ivRewardMark)
        private val ivVipMark: AppCompatImageView = itemView.findViewById(R.id.ivVipMark)
        private val ivWorkFinishMark: AppCompatImageView =
            itemView.findViewById(R.id.ivWorkFinishMark)
        private val tvWorkColorProgress: AppCompatTextView =
            itemView.findViewById(R.id.tvWorkColorProgress)
        private val cvBadge: CardView = itemView.findViewById(R.id.cvBadge)
        private val ivBadge: AppCompatImageView = itemView.findViewById(R.id.ivBadge)
        private val tvTestPosition: AppCompatTextView = itemView.findViewById(R.id.tvTestPosition)
        private val tvDebugResName: AppCompatTextView = itemView.findViewById(R.id.tvDebugResName)

        @SuppressLint("ClickableViewAccessibility")
        fun bindData(item: BeanResourceRelationTemplateInfo, position: Int) {
            status = 0
            val beanResourceContents = item.beanResourceContents
            val templateInfo = item.beanTemplateInfo
            val contentSnapshot = beanResourceContents?.contentSnapshot
            // Uses the width-to-height ratio of the artwork. A missing or zero dimension falls
            // back to 1, which gives a square card. Ratios from 0.5 to 0.6 snap to 0.5625 (9:16):
            // a 540x1000 image gives 0.54, so it becomes 0.5625.
            val originRatio = contentSnapshot?.let {
                val width = it.resourceWidth ?: 0f
                val height = it.resourceHeight ?: 0f
                if (width.coerceAtMost(height) > 0) {
                    val ratio = width / height
                    if (ratio in 0.5f..0.6f) {
                        0.5625f
                    } else ratio
                } else 1f
            } ?: 1f
            val cardViewWidth = size
            // Height follows from the fixed width, truncated to whole pixels. With size 300, a
            // ratio of 0.5625 gives 533, and 1.5 gives 200.
            val cardViewHeight = (cardViewWidth / originRatio).toInt()
            clTemplateContent.layoutParams.apply {
                width = cardViewWidth
                height = cardViewHeight
            }

            //长按预览
            itemView.setOnLongClickListener {
                // Stops the RecyclerView from taking over the gesture as a scroll, so the preview
                // keeps running while the finger moves.
                itemView.parent.requestDisallowInterceptTouchEvent(true)
                onLongClickAnim(itemView, position)
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return@setOnLongClickListener true
            }
            // Returning false leaves the event to the click and long-click handling. ACTION_UP or
            // ACTION_CANCEL only stops the animation when a long touch was started.
            itemView.setOnTouchListener { v, event ->
                if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && item.isLongTouch) {
                    // Uses the position captured at bind time, the same one the long press used,
                    // so the same item's flag is cleared.
                    cancelLongClickAnim(position, itemView)
                }
                return@setOnTouchListener false
            }

            val realPath =
                context.filesDir.absolutePath + File.separator + contentSnapshot?.code + "paint"
            // A painting saved in app storage for this code wins over the remote thumbnail, so the
            // cover shows the user's progress.
            val paintFile = File(realPath)
            //作品图片
            //获取绘画中的缩略图
            val path: String? = if (paintFile.exists()) {
                //正在绘画
                paintFile.absolutePath
            } else {
                //缩略图
                contentSnapshot?.thumbnail
            }

            // Decodes at 80% of the card size to save memory. The cache signature is the thumbnail
            // URL for plain thumbnails. For a saved painting it is the template's updateTime, so a
            // newer save replaces the cached bitmap. Without template info it is the current time,
            // which prevents reuse.
            GlideUtils
                .withContext(context)
                .load(path)
                .override((cardViewWidth * 0.8f).toInt(), (cardViewHeight * 0.8f).toInt())
                .signature(
                    if (!paintFile.exists()) {
                        // When the thumbnail is null the key falls back to the empty string.
                        ObjectKey(contentSnapshot?.thumbnail ?: "")
                    } else {
                        ObjectKey(if (templateInfo != null) templateInfo.updateTime else System.currentTimeMillis())
                    }
                )
                .transform(CenterCrop(), RoundedCorners(roundingRadius))
                .placeholder(if (originRatio == 1f) R.drawable.rect_9_fff5f5f7 else R.drawable.rect_9_ffeaeaea)
                .into(ivCover)


            //模板图
            ivColorCover.visibility = View.VISIBLE
            //判断是否绘画过
            val isPainted: Int? = templateInfo?.isPainted
            // The line draft stays visible only while the template has never been painted, meaning
            // isPainted is null or 0.
            ivColorCover.setShowLineDraft(isPainted == null || isPainted == 0)
            // The overlay is decoded at 60% of the card size, smaller than the cover.
            GlideUtils
                .withContext(context)
                .load(contentSnapshot?.otherResource)
                .override((cardViewWidth * 0.6f).toInt(), (cardViewHeight * 0.6f).toInt())
                .into(ivColorCover)

            // States 0 or null, 1 and 2 set all four corner views. Any other isPainted value
            // leaves them as the previous binding set them.
            val businessPayTypeCode = beanResourceContents?.payTypeCode
            //右上角标志
            if (isPainted == null || isPainted == 0) {
                // An unpainted template advertises how it is unlocked: a reward mark or a VIP
                // mark.
                ivRewardMark.setVisible(businessPayTypeCode == PayTypeCodes.PAY_TYPE_REWARD)
                ivVipMark.setVisible(businessPayTypeCode == PayTypeCodes.PAY_TYPE_VIP)
                ivWorkFinishMark.setVisible(false)
                tvWorkColorProgress.setVisible(false)
            } else if (isPainted == 1) {
                ivRewardMark.setVisible(false)
                ivVipMark.setVisible(businessPayTypeCode == PayTypeCodes.PAY_TYPE_VIP)
                ivWorkFinishMark.setVisible(false)
                tvWorkColorProgress.setVisible(true)
                // isPainted equals 1 here, and that value can only come from a non-null
                // templateInfo, so the assertion holds.
                tvWorkColorProgress.text = getColorProgress(templateInfo!!)
            } else if (isPainted == 2) {
                ivRewardMark.setVisible(false)
                ivVipMark.setVisible(businessPayTypeCode == PayTypeCodes.PAY_TYPE_VIP)
                // A finished painting shows the finish mark in place of the progress text. The VIP
                // mark is kept.
                ivWorkFinishMark.setVisible(true)
                tvWorkColorProgress.setVisible(false)
            }

            //绘画难度
            if (beanResourceContents?.difficultyStarLevel
                    .isNullOrEmpty() || item.badgeUrl.isNullOrEmpty().not()
            ) {
                // The star icon is hidden when there is no level, and also whenever a badge is
                // present, so the two never show together.
                ivDrawLevel.visibility = View.GONE
            } else {
                ivDrawLevel.visibility = View.VISIBLE
                ivDrawLevel.setImageResource(
                    getDifficultyLevelImgRes(beanResourceContents?.difficultyStarLevel!!)
                )
                ivDrawLevel.setOnClickListener { mDrawLevelPopupWindow.showNearAnchor(ivDrawLevel) }
            }

            //角标
            item.badgeUrl.run {
                // An empty or null badge URL hides the card. Otherwise the badge image is loaded
                // from that URL.
                if (this.isNullOrEmpty()) {
                    cvBadge.setVisible(false)
                } else {
                    cvBadge.setVisible(true)
                    GlideUtils
                        .withContext(context)
                        .load(item.badgeUrl)
                        .into(ivBadge)
                }
            }

            //展示debug资源信息
            tvDebugResName.setVisible(false)
            if (tvDebugResName.visibility == View.VISIBLE) {
                beanResourceContents?.contentSnapshot?.code?.let {
                    tvDebugResName.text = it
                }
                tvDebugResName.setOnClickListener {
                    val content = tvDebugResName.text.toString()
                    val cmb =
                        clipboardManager
                    cmb.setPrimaryClip(ClipData.newPlainText("", content))
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }

            // Reads the item's resource contents at tap time. Pay type picks the callback, and a
            // pay type not handled below does nothing.
            itemView.setOnClickListener {
                val beanResourceContents = item.beanResourceContents
                beanResourceContents?.run {
                    //支付方式
                    val payTypeCode = beanResourceContents.payTypeCode
                    // Missing, free or already-unlocked content opens directly through onInsert.
                    if (payTypeCode.isNullOrEmpty() || payTypeCode == PayTypeCodes.PAY_TYPE_FREE || payTypeCode == PayTypeCodes.PAY_TYPE_UNLOCKED) {
                        clickListener.onInsert(this)
                    } else if (payTypeCode == PayTypeCodes.PAY_TYPE_REWARD) {
                        //判断是否是会员或购买了去广告
                        if (!AppInfoPrefs.isSubscribed() && !AppInfoPrefs.removeAdv) {
                            //判断是否解锁
                            val isUnlocked: Boolean = item
                                .beanTemplateInfo
                                ?.isRewardStatus == 2
                            // A reward status of 2 means the template is already unlocked, so it
                            // opens directly.
                            if (!isUnlocked) {
                                //移除广告 -1
                                val removeAdvTimes =
                                    App.getInstance().getRemoveAdvTimes().value
                                // A stored remove-ad credit is spent first. With 2 credits, a tap
                                // leaves 1 and opens the template. With none, or with a null
                                // value, onUpdate handles the reward flow.
                                if (removeAdvTimes != null && removeAdvTimes >= 1) {
                                    App.getInstance()
                                        .getRemoveAdvTimes()
                                        .setValue(removeAdvTimes - 1)
                                    Toast.makeText(
                                        context,
                                        R.string.special_offer_unlock_all_tipss,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    clickListener.onInsert(this)
                                } else {
                                    clickListener.onUpdate(this)
                                }
                            } else {
                                clickListener.onInsert(this)
                            }
                        } else {
                            clickListener.onInsert(this)
                        }
                    } else if (payTypeCode == PayTypeCodes.PAY_TYPE_VIP) {
                        // VIP content opens for subscribers. Everyone else is routed to onDelete.
                        if (AppInfoPrefs.isSubscribed()) {
                            clickListener.onInsert(this)
                        } else {
                            clickListener.onDelete(this)
                        }
                    }
                }
            }
        }

        /**
         * Rounds the progress to a whole percent but never shows 0 or 100. For example, 0.996
         * rounds to 100 and shows 99, 0.004 rounds to 0 and shows 1, and 0.456 shows 46.
         */
        private fun getColorProgress(item: BeanTemplateInfoDBM): String {
            return if (item.paintProgress.times(100).roundToInt() == 100) {
                context.getString(
                    R.string.already_colored_a_percent,
                    99
                )
            } else if (item.paintProgress
                    .times(100).roundToInt() == 0
            ) {
                context.getString(
                    R.string.already_colored_a_percent,
                    1
                )
            } else {
                context.getString(
                    R.string.already_colored_a_percent, (item.paintProgress
                        .times(100)
                        .roundToInt())
                )
            }
        }
    }

    /**
     * A non-numeric level counts as 2 stars. Any number other than 1 to 3, such as 0 or 7, shows
     * four stars.
     */
    @DrawableRes
    private fun getDifficultyLevelImgRes(difficulty: String): Int {
        return when (difficulty.toIntOrNull() ?: 2) {
            1 -> R.mipmap.ic_star_level_one_picture
            2 -> R.mipmap.ic_star_level_two_picture
            3 -> R.mipmap.ic_star_level_three_picture
            else -> R.mipmap.ic_star_level_four_picture
        }
    }

    /**
     * Decides whether a long press may preview the coloured artwork. Paid album content needs a
     * purchase. Otherwise a subscription, then a spare preview credit, then a free allowance of
     * three distinct templates grants the preview, in that order.
     */
    private fun onLongClickAnim(v: View, position: Int) {
        val item = getItemData(position)
        if (item != null) {
            val beanResourceContents = item.beanResourceContents
            if (beanResourceContents != null) {
                val templateCode = beanResourceContents.contentSnapshot?.code
                val packageNeedBuy = beanResourceContents.isCollectionPackageNeedBuy
                // For an album that must be bought, only the purchase counts; subscription and
                // preview credits are not checked.
                if (packageNeedBuy) {
                    //专辑内容所需购买
                    if (!beanResourceContents.isBought) {
                        Toast.makeText(
                            context,
                            R.string.longpressdraft_prompt,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        startLongClickAnim(position, v, templateCode)
                    }
                } else {
                    // A subStatus of 1 previews freely without spending anything.
                    if (AppInfoPrefs.subStatus == 1) {
                        startLongClickAnim(position, v, templateCode)
                    } else {
                        if ((App.getInstance().getPreviewTimes().value
                                ?: 0) > 0
                        ) { //有长按预览时间，都能长按预览
                            // One shared preview credit is spent per long press. For example, 3
                            // credits become 2.
                            App.getInstance().getPreviewTimes().value =
                                (App.getInstance().getPreviewTimes().value ?: 0) - 1
                            startLongClickAnim(position, v, templateCode)
                        } else {
                            // Once three or more templates have been previewed, only those same
                            // ids may be previewed again for free.
                            if (App._instance.previewIdList.size >= 3) {
                                var hasId = false
                                for (id in App._instance.previewIdList) {
                                    if (id == beanResourceContents.id) {
                                        hasId = true
                                        break
                                    }
                                }
                                if (hasId) {
                                    startLongClickAnim(position, v, templateCode)
                                } else {
                                    // The first refusal opens the purchase dialog and sets the
                                    // flag. Later refusals only show a toast.
                                    if (AppInfoPrefs.longPressPreviewShowTips) {
                                        Toast.makeText(
                                            context,
                                            R.string.longpressdraft_tip,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        // The time is stored alongside the flag, so a one-time
                                        // dialog becomes a toast from then on.
                                        AppInfoPrefs.lastLongPressPreviewShowTipsTime =
                                            System.currentTimeMillis()
                                        AppInfoPrefs.longPressPreviewShowTips = true
                                        (context as? FragmentActivity)?.supportFragmentManager?.let {
                                            BuyPreviewsTipsFragment.create()
                                                .show(it, "BuyPreviewsTipsFragment")
                                        }
                                    }
                                }
                            } else {
                                // The id counts toward the free three only when the animation
                                // actually started. An unknown id is recorded both in the
                                // in-memory list and in the persisted comma-joined preference.
                                if (startLongClickAnim(position, v, templateCode) == true) {
                                    val id = beanResourceContents.id
                                    if (!App._instance.previewIdList.contains(id)) {
                                        App._instance.previewIdList.add(id)
                                        var temp = AppInfoPrefs.previewTemplateId
                                        if (temp.isNullOrEmpty()) {
                                            temp = id
                                        } else {
                                            // Appending gives a list such as "a,b" after two ids.
                                            temp += ",$id"
                                        }
                                        AppInfoPrefs.previewTemplateId = temp
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the preview event and marks the item as long-touched, so the touch listener knows to
     * stop the animation later. It returns startAnim's result, or null when the view has no
     * overlay.
     */
    private fun startLongClickAnim(position: Int, v: View, templateCode: String?): Boolean? {
        EventUtils.trackEventWithArgs("preview_pic", "pic_id", templateCode)
        val item = getItemData(position)
        item?.isLongTouch = true
        return v.findViewById<MaskImageView>(R.id.ivColorCover)?.startAnim()
    }

    /**
     * Clears the flag set by startLongClickAnim and stops the overlay animation.
     */
    private fun cancelLongClickAnim(position: Int, v: View) {
        val item = getItemData(position)
        item?.isLongTouch = false
        v.findViewById<MaskImageView>(R.id.ivColorCover)?.stopAnim()
    }

    /**
     * Fetched lazily, only when the debug label is tapped.
     */
    private val clipboardManager: ClipboardManager by lazy {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    companion object {
        /**
         * Two items count as the same entry when their business package ids match, including two
         * entries whose contents are both null. Content equality is delegated to the item's
         * equals.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<BeanResourceRelationTemplateInfo>() {
            override fun areItemsTheSame(
                oldItem: BeanResourceRelationTemplateInfo,
                newItem: BeanResourceRelationTemplateInfo
            ): Boolean {
                return oldItem.beanResourceContents?.businessPackageId == newItem.beanResourceContents?.businessPackageId
            }

            override fun areContentsTheSame(
                oldItem: BeanResourceRelationTemplateInfo,
                newItem: BeanResourceRelationTemplateInfo
            ) = oldItem == newItem
        }


    }
}
