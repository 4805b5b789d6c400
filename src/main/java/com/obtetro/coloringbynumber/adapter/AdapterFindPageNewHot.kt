/*
 * Binds a square grid of artwork cards, each pairing resource content with the user's coloring
 * template record. Binding a card first cancels the Glide targets left from its previous bind. It
 * then loads a cover image and an optional transparent overlay into one MaskView through two
 * custom targets. Each target sets its own shared boolean flag and runs the same runnable, and the
 * badges for pay type, painting progress and completion are drawn only once both flags are set,
 * whether the loads succeeded, failed or were cleared. Long-pressing a card plays a press
 * animation and records its id in a preview list capped at three, kept in the App instance and in
 * preferences.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.ImageLoader
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.spf.AppPrefs
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.view.MaskView
import constants.PayTypeCodes
import java.io.File
import kotlin.jvm.internal.Ref
import math.MathUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey

/**
 * 发现页列表
 */
class AdapterFindPageNewHot(private val context: Context, datas: MutableList<BeanResourceRelationTemplateInfo?>?, private val itemSize: Int, private val checkActiveDate: Boolean, private val showDifficulty: Boolean) : BaseQuickAdapter<BeanResourceRelationTemplateInfo, BaseViewHolder>(R.layout.item_find_content_new_hot, datas) {

    /** 每个 holder 当前绑定的图片加载目标 */
    private val holderTargets = HashMap<BaseViewHolder, MutableList<CustomTarget<Drawable>>>()

    /**
     * Cancels every image request this holder started on its previous bind and forgets them, so a
     * slow result for the old item cannot paint over the new one; a holder with no recorded
     * targets returns at once.
     */
    private fun clearHolderTargets(holder: BaseViewHolder) {
        val targets = holderTargets.remove(holder) ?: return
        for (target in targets) {
            Glide.with(holder.itemView.context).clear(target)
        }
    }

    /**
     * 底图和透明背景图都加载完成后，根据着色状态和付费类型刷新标识
     */
    private fun applyPayStateImpl(loadBottomPic: Ref.BooleanRef, loadTopPic: Ref.BooleanRef, holder: BaseViewHolder, templateInfo: BeanTemplateInfoDBM?, resource: BeanResourceContentsDBM?) {
        // Runs as each of the two loads finishes: the first call finds one flag still false and
        // does nothing, and the second applies the badges.
        if (loadBottomPic.element && loadTopPic.element) {
            holder.getView<ImageView>(R.id.ivHot).visibility = View.GONE
            // Here the second argument of setGone is visibility, as the comments below show, so
            // true shows the view and false hides it; the branches below hide whatever does not
            // apply.
            holder.setGone(R.id.ivPayType, true)

            // isPainted stays null when there is no template record, and the next branch treats
            // that the same as 0, not started.
            val isPainted = if (templateInfo != null) templateInfo.isPainted else null//是否开始着色
            // A reward item counts as unlocked only when its reward status is exactly 2; a missing
            // record means locked.
            val isUnlock = if (templateInfo != null) templateInfo.isRewardStatus == 2 else false

            // 图片全部加载完成，准备展示付费状态
            if (isPainted == null || isPainted == 0) {
                //展示付费图片
                holder.setGone(R.id.tvPaintProgress, false)
                holder.setGone(R.id.tvPainted, false)

                val code = resource?.payTypeCode

                // A missing code is grouped with the default and free codes, so items without pay
                // data get no badge.
                if (code == null || code == PayTypeCodes.PAY_TYPE_DEFAULT || code == PayTypeCodes.PAY_TYPE_FREE) {
                    //没有付费类型或免费，不展示
                    holder.setGone(R.id.ivPayType, false)
                } else if (code == PayTypeCodes.PAY_TYPE_REWARD) {
                    // The lock badge shows only when the item is not unlocked and the user's VIP
                    // status is not 1.
                    if (!isUnlock && AppPrefs.getVipStatus() != 1) {
                        holder.setImageResource(R.id.ivPayType, R.drawable.icon_vip_lock_mask_32_32)
                    } else {
                        //已解锁或会员：不展示
                        holder.setGone(R.id.ivPayType, false)
                    }
                } else if (code == PayTypeCodes.PAY_TYPE_VIP) {
                    holder.setImageResource(R.id.ivPayType, R.drawable.icon_find_page_vip_32)//当前作品为付费作品时【会员标识】常亮
                }

            } else if (isPainted == 1) {
                //开始着色，进度框常显
                holder.setGone(R.id.tvPainted, false)
                // Once painting has begun only the VIP badge stays; reward items lose their badge.
                val code = resource?.payTypeCode
                if (code == PayTypeCodes.PAY_TYPE_VIP) {
                    holder.setGone(R.id.ivPayType, true).setImageResource(R.id.ivPayType, R.drawable.icon_find_page_vip_32)//当前作品为付费作品时【会员标识】常亮
                } else {
                    // 非会员作品，隐藏
                    holder.setGone(R.id.ivPayType, false)
                }

                val tvPaintProgress = holder.getView<TextView>(R.id.tvPaintProgress)
                tvPaintProgress.visibility = View.VISIBLE
                // isPainted can be 1 only when templateInfo is non-null, so this return lets the
                // lines below use it without null checks.
                if (templateInfo == null) {
                    return
                }
                // While painting is in progress the shown percentage is kept within 1 to 99. A
                // rounded value of 100 shows 99, so an unfinished picture never reads as complete,
                // and 0 shows 1, so a started picture never reads as untouched. Any other rounded
                // value shows as it is.
                if (MathUtils.roundToInt(templateInfo.paintProgress * 100) == 100) {
                    tvPaintProgress.text = mContext.getString(R.string.painted_progress, 99)
                } else if (MathUtils.roundToInt(templateInfo.paintProgress * 100) == 0) {
                    tvPaintProgress.text = mContext.getString(R.string.painted_progress, 1)
                } else {
                    tvPaintProgress.text = mContext.getString(R.string.painted_progress, MathUtils.roundToInt(templateInfo.paintProgress * 100))
                }
            } else if (isPainted == 2) {
                //做好了
                holder.setGone(R.id.tvPaintProgress, false)
                val code = resource?.payTypeCode
                if (code == PayTypeCodes.PAY_TYPE_VIP) {
                    holder.setGone(R.id.ivPayType, true).setImageResource(R.id.ivPayType, R.drawable.icon_find_page_vip_32)//当前作品为付费作品时【会员标识】常亮
                } else {
                    // 非会员作品，不显示
                    holder.setGone(R.id.ivPayType, false)
                }
                // A finished item shows the painted mark and no percentage.
                holder.setGone(R.id.tvPainted, true)
            }
        }
    }

    /**
     * 图片加载回调后刷新付费状态
     */
    private class ApplyPayStateRunnable(private val loadBottomPic: Ref.BooleanRef, private val loadTopPic: Ref.BooleanRef, private val holder: BaseViewHolder, private val templateInfo: BeanTemplateInfoDBM?, private val resource: BeanResourceContentsDBM?, private val adapterFindPageNewHot: AdapterFindPageNewHot) : Runnable {
        /**
         * Holds the same flag objects as the targets, so a call from either target sees both
         * current load states.
         */
        override fun run() {
            adapterFindPageNewHot.applyPayStateImpl(loadBottomPic, loadTopPic, holder, templateInfo, resource)
        }
    }

    /**
     * Finds the first row whose business package id equals the record's package id, swaps in the
     * new template record and redraws only that row. Later rows with the same id are left
     * untouched, and no match changes nothing.
     */
    fun updateTemplateInfo(templateInfo: BeanTemplateInfoDBM) {
        val count = itemCount
        for (i in 0 until count) {
            val item = getItem(i)
            if (item != null && item.beanResourceContents?.businessPackageId == templateInfo.packageId) {
                getItem(i)?.beanTemplateInfo = templateInfo
                notifyItemChanged(i)
                return
            }
        }
    }

    @DrawableRes
    private fun getDifficultyIcon(difficultyStarLevel: String): Int {
        // A level that is not a number falls back to two stars, while a number outside 1 to 3
        // keeps the no-star icon; for example "abc" gives two stars and "5" gives none.
        var icon = R.mipmap.icon_find_page_no_star_24
        var starLevel = 2
        try {
            starLevel = Integer.parseInt(difficultyStarLevel)
        } catch (e: NumberFormatException) {
            //ignore
        }
        when (starLevel) {
            1 -> icon = R.mipmap.icon_find_page_one_star_24
            2 -> icon = R.mipmap.icon_find_page_two_star_24
            3 -> icon = R.mipmap.icon_find_page_three_star_24
        }
        return icon
    }

    @SuppressLint("StringFormatInvalid", "ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: BeanResourceRelationTemplateInfo?) {
        // Listeners are set again on every bind so they capture the current item and holder.
        holder.itemView.setOnLongClickListener { v: View ->
            val position = holder.absoluteAdapterPosition
            // Stops the parent from taking over the gesture, so a scroll cannot interrupt the
            // press animation once the long press starts.
            v.parent.requestDisallowInterceptTouchEvent(true)
            LogUtils.log("JDX", "startLongClickAnim = $position")
            addPreview(holder, item, position)
            true
        }
        // Ends the press animation when the finger lifts or the gesture is cancelled, but only for
        // an item marked as long-touched. Returning false leaves the event to the normal click and
        // long-click handling.
        holder.itemView.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                val longTouch = item?.isLongTouch ?: false
                if (longTouch) {
                    val position = holder.absoluteAdapterPosition
                    LogUtils.log("JDX", "cancelLongClickAnim = $position")
                    cancelLongClickAnim(position, holder.getView(R.id.novicePaintWorkImage))
                }
            }
            false
        }
        val templateInfo = item?.beanTemplateInfo
        val resource = item?.beanResourceContents
        //底图与透明背景图的加载完成标识
        val loadBottomPic = Ref.BooleanRef()
        loadBottomPic.element = false
        val loadTopPic = Ref.BooleanRef()
        loadTopPic.element = false

        // Old targets are cleared before any new ones are recorded, so afterwards the map holds
        // only this bind's requests.
        clearHolderTargets(holder)

        //布局适配
        val llViewItemRoot = holder.getView<ConstraintLayout>(R.id.clViewItemRoot)
        // Forces the card to an itemSize square, the same size the images are requested at below.
        llViewItemRoot.layoutParams.width = itemSize
        llViewItemRoot.layoutParams.height = itemSize

        // ivHot stays visible until both images are done and applyPayStateImpl hides it.
        holder.getView<ImageView>(R.id.ivHot).visibility = View.VISIBLE
        val novicePaintWorkImage = holder.getView<MaskView>(R.id.novicePaintWorkImage)
        // The MaskView is reused across rows, so it is reset before new images are set on it.
        novicePaintWorkImage.reset()

        // The line draft is shown only for items that have no template record or have not started
        // painting.
        novicePaintWorkImage.setShowLineDraft(templateInfo?.isPainted.let {
            //是否开始着色
            it == null || it == 0
        })

        //难度图标
        val ivDifficulty = holder.getView<AppCompatImageView>(R.id.ivDifficulty)
        if (showDifficulty) {
            if (item?.beanResourceContents?.difficultyStarLevel.isNullOrEmpty()) {
                ivDifficulty.visibility = View.GONE
            } else {
                ivDifficulty.visibility = View.VISIBLE
                // The non-null assertion holds because the empty check above already excluded
                // null.
                ivDifficulty.setImageResource(getDifficultyIcon(item?.beanResourceContents?.difficultyStarLevel!!))
            }
        } else {
            ivDifficulty.visibility = View.GONE
        }

        // One runnable serves both loads and the direct calls made below for missing images.
        val applyPayStateRunnable = ApplyPayStateRunnable(loadBottomPic, loadTopPic, holder, templateInfo, resource, this)

        //加载图片
        if (resource != null) {
            //新资源标识
            val activeDateNotNull = checkActiveDate && resource.activeDate != null
            // The new-resource badge needs both the checkActiveDate option and an activeDate;
            // DateUtils decides whether that date still counts as new.
            val showActive = if (activeDateNotNull) {
                DateUtils.isNewResource(resource.activeDate!!)
            } else {
                false
            }
            holder.getView<View>(R.id.ivNewResource).visibility = if (showActive){ View.VISIBLE } else View.GONE

            val code = resource.contentSnapshot?.code
            // A painted copy is looked up in the app files directory under the snapshot code
            // followed by "paint"; when that file exists it replaces the remote thumbnail as the
            // cover.
            val originPath = mContext.filesDir.absolutePath + "/" + code + "paint"
            val file = File(originPath)
            //封面图
            val thumbnailImageView = holder.getView<MaskView>(R.id.novicePaintWorkImage)
            if (resource.contentSnapshot?.thumbnail.isNullOrEmpty()) {
                // With no thumbnail the cover flag is set right away, but the state still waits
                // for the overlay flag, so when both images are missing the second run call
                // applies it.
                loadBottomPic.element = true//thumbnail为空，不加载直接刷新按钮状态
                applyPayStateRunnable.run()
            } else {
                // The cache signature for a remote cover is its URL. For a local painted file it
                // is the template's update time, so a newer time reloads the cover; without a
                // template it is the current time, which gives a new key on each bind.
                val options: ObjectKey = if (!file.exists()) {
                    ObjectKey(resource.contentSnapshot?.thumbnail?:"")
                } else {
                    //已有填色文件时，用更新时间作为缓存签名
                    ObjectKey(templateInfo?.updateTime ?: System.currentTimeMillis())
                }

                //封面图
                val builder = ImageLoader.with(thumbnailImageView.context).load(if (file.exists()) file.absolutePath else resource.contentSnapshot?.thumbnail)
                val thumbnailTarget = ThumbnailTarget(loadBottomPic, applyPayStateRunnable, thumbnailImageView, this)
                // Both images are requested as itemSize squares with a center crop and a 20 pixel
                // corner radius, so the cover and the overlay line up inside the MaskView.
                builder.override(itemSize, itemSize).signature(options).transforms(CenterCrop(), RoundedCorners(20)).into(thumbnailTarget)
                // Recorded so the next bind of this holder can cancel it.
                holderTargets.getOrPut(holder) { mutableListOf() }.add(thumbnailTarget)
            }


            //透明背景图(存在透明背景才加载)
            val resourceUrl = resource.contentSnapshot?.otherResource
            // Without an overlay the top flag is set at once, as for a missing cover.
            if (resourceUrl.isNullOrEmpty()) {
                loadTopPic.element = true
                applyPayStateRunnable.run()
            } else {
                //透明背景图
                val builder = ImageLoader.with(thumbnailImageView.context).load(resource.contentSnapshot?.otherResource)
                val otherResourceTarget = OtherResourceTarget(thumbnailImageView, this, loadTopPic, applyPayStateRunnable)
                builder.override(itemSize, itemSize).transform(MultiTransformation(CenterCrop(), RoundedCorners(20))).into(otherResourceTarget)
                holderTargets.getOrPut(holder) { mutableListOf() }.add(otherResourceTarget)
            }

        }

    }

    /** 移除正在进行的长按事件 */
    private fun cancelLongClickAnim(position: Int, novicePaintWorkImage: MaskView?) {
        // Clears the flag that the touch listener checks, so later up events on this row do not
        // stop the animation again.
        data[position].isLongTouch = false
        novicePaintWorkImage?.stopPressAnim()
    }

    /** 长按事件 */
    private fun startLongClickAnim(position: Int, novicePaintWorkImage: MaskView?): Boolean? {
        data[position].isLongTouch = true
        // Returns the MaskView's own result, or null when there is no view, which addPreview
        // treats as not started.
        return novicePaintWorkImage?.startPressAnim()
    }

    /** 长按显示预览图 */
    private fun addPreview(holder: BaseViewHolder, item: BeanResourceRelationTemplateInfo?, position: Int) {
        // The preview list in App is shared by all rows and capped at three ids. When it is full,
        // only an item already in the list may play the press animation, and any other item gets
        // an error toast.
        if (App._instance.previewIdList.size >= 3) {
            var isExits = false
            for (id in App._instance.previewIdList) {
                if (id == item?.beanResourceContents?.id) {
                    isExits = true
                    startLongClickAnim(position, holder.getView(R.id.novicePaintWorkImage))
                    break
                }
            }
            if (!isExits) {
                Toast.makeText(mContext, R.string.preview_add_error, Toast.LENGTH_SHORT).show()
            }

            return
        }

        val success = startLongClickAnim(position, holder.getView(R.id.novicePaintWorkImage))
        // The id is recorded only when the animation reported true, and a duplicate id is neither
        // added to the list nor appended to preferences.
        if (success == true) {
            val value = item?.beanResourceContents
            if (value != null) {
                val id = value.id
                if (id != null && !App._instance.previewIdList.contains(id)) {
                    App._instance.previewIdList.add(id)
                    // Preferences hold the ids as one comma-separated string; stored "5,7" with
                    // new id 9 becomes "5,7,9", and an empty store becomes just "9".
                    val hasPrePaint = AppPrefs.getPreviewIds()
                    if (hasPrePaint.isNullOrEmpty()) {
                        AppPrefs.setPreviewIds(id)
                    } else {
                        AppPrefs.setPreviewIds("$hasPrePaint,$id")
                    }
                }
            }
        }
    }

    /**
     * 加载封面图
     */
    private class ThumbnailTarget(var loadBottomPic: Ref.BooleanRef, private val applyPayStateRunnable: Runnable, private val thumbnailImageView: MaskView, private val adapterFindPageNewHot: AdapterFindPageNewHot) : CustomTarget<Drawable>() {
        /**
         * A cleared request still marks the cover as finished, so the badge state is applied
         * rather than waiting on a load that will never arrive.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            //加载取消
            loadBottomPic.element = true
            applyPayStateRunnable.run()
        }

        /**
         * A failure counts as finished too: the card gets no cover but still gets its badges.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            LogUtils.log(TAG, "-----onLoadFailed")

            //加载失败，需要更新加载状态
            loadBottomPic.element = true
            applyPayStateRunnable.run()
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Passes itemSize so the MaskView sizes the cover to the card before the flag is set
            // and the state applied.
            thumbnailImageView.setBottomDrawable(resource, adapterFindPageNewHot.itemSize)
            loadBottomPic.element = true
            applyPayStateRunnable.run()
        }
    }

    /**
     * 加载透明背景图片 (其他资源图)
     */
    private class OtherResourceTarget(private val thumbnailImageView: MaskView, private val adapterFindPageNewHot: AdapterFindPageNewHot, var loadTopPic: Ref.BooleanRef, private val applyPayStateRunnable: Runnable) : CustomTarget<Drawable>() {
        /**
         * Mirrors ThumbnailTarget for the overlay: clearing, failure and success all set
         * loadTopPic and rerun the state check.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            loadTopPic.element = true
            applyPayStateRunnable.run() //加载取消，刷新按钮
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            loadTopPic.element = true
            applyPayStateRunnable.run() //透明背景图加载失败，直接刷新按钮状态
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // The overlay goes into the top layer of the same MaskView that holds the cover.
            thumbnailImageView.setTopDrawable(resource, adapterFindPageNewHot.itemSize)
            loadTopPic.element = true
            applyPayStateRunnable.run() //透明背景图加载成功，刷新按钮状态
        }
    }
}
