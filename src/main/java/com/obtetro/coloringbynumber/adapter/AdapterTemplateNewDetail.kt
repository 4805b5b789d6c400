/*
 * Binds template entries into square grid cells, each drawing a thumbnail and a second background
 * image inside a MaskView, and sets the lock, download, progress and number badges only after both
 * image loads have settled. Each bind clears the holder's earlier Glide targets and starts up to
 * two loads, and a shared runnable waits for both completion flags before touching badges.
 * Long-pressing a cell marks the item, starts the MaskView animation and may record the entry id
 * in App.instance.previewIdList and AppPrefs.previewIds; releasing or cancelling the touch stops
 * it. updateTemplateInfo swaps in new painting state for entries of a package and rebinds those
 * rows.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.ImageLoader
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.spf.AppPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.view.MaskView
import constants.PayTypeCodes
import java.io.File
import kotlin.math.roundToInt

/**
 * itemSize sets both the width and height of each cell's content layout and the pixel size
 * requested from Glide. showNewBadge gates the iv_new icon.
 */
class AdapterTemplateNewDetail(
    private val activity: Context,
    data: MutableList<BeanResourceRelationTemplateInfo>? = null,
    private var itemSize: Int = t1.f_2.c,
    private var isPreview: Boolean = false,
    private val showNewBadge: Boolean = false
) : BaseQuickAdapter<BeanResourceRelationTemplateInfo, BaseViewHolder>(R.layout.item_template_detail_new, data) {

    /** The image targets of each holder's current bind, cleared when the holder is bound again */
    private val holderTargets = HashMap<BaseViewHolder, MutableList<CustomTarget<Drawable>>>()

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: BeanResourceRelationTemplateInfo?) {
        // Stops the parent from intercepting later touch events so a scrolling container does not
        // take over the press; returning true consumes the long click.
        helper.itemView.setOnLongClickListener(View.OnLongClickListener {
            // The position is read when the event fires, not at bind time, because the holder may
            // have moved since convert ran.
            val adapterPosition = helper.absoluteAdapterPosition
            it.parent.requestDisallowInterceptTouchEvent(true)
            LogUtils.log("JDX", "startLongClickAnim = $adapterPosition")
            startLongClick(helper, item, adapterPosition)
            true
        })
        // Returns false, so it only observes events and the long-click handling still receives
        // them; it stops the animation on release only for an item that markLongTouch flagged.
        helper.itemView.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                item?.let {
                    if (it.isLongTouch) {
                        val adapterPosition = helper.absoluteAdapterPosition
                        LogUtils.log("JDX", "cancelLongClickAnim = $adapterPosition")
                        cancelLongClick(adapterPosition, helper.getView<MaskView>(R.id.mask_view))
                    }
                }
            }
            false
        })
        val beanTemplateInfo = item?.beanTemplateInfo
        val beanResourceContents = item?.beanResourceContents

        // Captured by the runnable and the load callbacks below; the runnable does nothing until
        // both are true.
        var hasThumb = false
        var hasBgImg = false
        helper.getView<ConstraintLayout>(R.id.cl_layout_content).run {
            layoutParams.width = itemSize
            layoutParams.height = itemSize
        }

        // Clearing the previous bind's targets keeps a late load for a recycled holder from
        // drawing its image into this cell.
        holderTargets.remove(helper)?.forEach { Glide.with(helper.itemView.context).clear(it) }
        helper.getView<MaskView>(R.id.mask_view).run {
            reset()
            // The line draft shows when there is no template info or the template is unpainted.
            setShowLineDraft(beanTemplateInfo == null || beanTemplateInfo.isPainted == 0)
        }
        // Updates the badges and progress once both images have finished loading
        val runnable = Runnable {
            // Example: a thumbnail load finishing first sets hasThumb, but nothing happens until
            // the background load or its empty-URL shortcut also sets hasBgImg.
            if (!hasThumb) return@Runnable
            if (!hasBgImg) return@Runnable
            // Both icons start hidden here; the branches below decide whether iv_download
            // reappears. An isPainted value other than null, 0, 1 or 2 leaves them hidden.
            helper.getView<ImageView>(R.id.iv_lock).visibility = View.GONE
            helper.setGone(R.id.iv_download, true)
            var isPainted: Int? = beanTemplateInfo?.isPainted
            val isUserReward = beanTemplateInfo?.isRewardStatus == 2
            when (isPainted) {
                null, 0 -> {
                    helper.setGone(R.id.tv_progress, false)
                    helper.setGone(R.id.tv_number, false)
                    val typeCode = beanResourceContents?.payTypeCode
                    // setGone with false makes the view visible, so an entry without a pay type,
                    // or of TYPE_D or TYPE_G, shows the download icon.
                    if (typeCode == null || typeCode == PayTypeCodes.TYPE_D || typeCode == PayTypeCodes.TYPE_G) {
                        helper.setGone(R.id.iv_download, false)
                    } else if (typeCode == PayTypeCodes.TYPE_E) {
                        // For TYPE_E the lock image goes on iv_download unless the reward status
                        // is 2 or paintMode is 1, in which case the plain download icon is shown.
                        if (!isUserReward && AppPrefs.instance.paintMode != 1) {
                            helper.setImageResource(R.id.iv_download, R.mipmap.icon_item_lock)
                        } else {
                            helper.setGone(R.id.iv_download, false)
                        }
                    } else if (typeCode == PayTypeCodes.TYPE_F) {
                        helper.setImageResource(R.id.iv_download, R.mipmap.iv_resource_colored)
                    }
                }
                1 -> {
                    helper.setGone(R.id.tv_number, false)
                    val typeCode = beanResourceContents?.payTypeCode
                    if (typeCode == PayTypeCodes.TYPE_F) {
                        helper.setGone(R.id.iv_download, true).setImageResource(R.id.iv_download, R.mipmap.iv_resource_colored)
                    } else {
                        helper.setGone(R.id.iv_download, false)
                    }
                    val tvProgress = helper.getView<TextView>(R.id.tv_progress)
                    tvProgress.visibility = View.VISIBLE
                    // The !! holds because isPainted is 1 only when beanTemplateInfo is non-null.
                    // The percentage is clamped away from the ends: a progress of 0.996 rounds to
                    // 100 and shows 99, 0.004 rounds to 0 and shows 1, and 0.456 shows 46.
                    tvProgress.text = if((beanTemplateInfo!!.paintProgress * 100).roundToInt() == 100) {
                        mContext.getString(R.string.X_painted, 99)
                    }else if((beanTemplateInfo.paintProgress * 100).roundToInt() == 0) {
                        mContext.getString(R.string.X_painted, 1)
                    }else{
                        mContext.getString(R.string.X_painted, (beanTemplateInfo.paintProgress * 100).roundToInt())
                    }
                }
                // A finished picture hides both the progress text and the number badge.
                2 -> {
                    helper.setGone(R.id.tv_progress, false)
                    var typeCode = beanResourceContents?.payTypeCode
                    if (typeCode == PayTypeCodes.TYPE_F) {
                        helper.setGone(R.id.iv_download, true).setImageResource(R.id.iv_download, R.mipmap.iv_resource_colored)
                    } else {
                        helper.setGone(R.id.iv_download, false)
                    }
                    helper.setGone(R.id.tv_number, true)
                }
            }
        }
        // With no resource contents no load starts and neither flag is set, so the badges keep
        // whatever state the view already had.
        beanResourceContents?.run {
            helper.getView<ImageView>(R.id.iv_new).visibility = if (showNewBadge && isNew) View.VISIBLE else View.GONE
            val code = contentSnapshot?.code
            // Path of the locally saved painting, for example code abc gives filesDir/abcpaint; a
            // null code yields the literal text nullpaint in the name.
            val path = mContext.filesDir.absolutePath + "/" + code + "paint"
            val file = File(path)
            val maskView = helper.getView<MaskView>(R.id.mask_view)
            // A missing thumbnail counts as loaded at once, even when a local painting file
            // exists.
            if (contentSnapshot?.thumbnail.isNullOrEmpty()) {
                hasThumb = true
                runnable.run()
            } else {
                // With a local file the cache key is the template's updateTime, so a newer save
                // gives a new key instead of a cached bitmap; a null updateTime uses the current
                // time, giving a new key on every bind.
                val signature = if (!file.exists()) ObjectKey(contentSnapshot?.thumbnail ?: "") else
                    ObjectKey(beanTemplateInfo?.updateTime ?: System.currentTimeMillis())
                // The target is kept so the next bind of this holder can clear it.
                holderTargets.getOrPut(helper) { mutableListOf() }.add(ImageLoader.with(maskView.context)
                    .load(if (file.exists()) file.absolutePath else contentSnapshot?.thumbnail)
                    .override(itemSize, itemSize)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .signature(signature)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            maskView.setThumbnail(resource,itemSize)
                            hasThumb = true
                            runnable.run()
                        }

                        // Clearing also counts as done so the runnable is not left waiting.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            hasThumb = true
                            runnable.run()
                        }

                        // A failed load still sets the flag, so badges appear without the image.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            LogUtils.log(TAG, "-----onLoadFailed")
                            hasThumb = true
                            runnable.run()
                        }
                    }))
            }
            // Same pattern as the thumbnail; this load has no signature, so its cache key follows
            // the URL alone.
            if (contentSnapshot?.otherResource.isNullOrEmpty()) {
                hasBgImg = true
                runnable.run()
            } else {
                holderTargets.getOrPut(helper) { mutableListOf() }.add(ImageLoader.with(maskView.context)
                    .load(contentSnapshot?.otherResource)
                    .override(itemSize, itemSize)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            maskView.setOtherResource(resource,itemSize)
                            hasBgImg = true
                            runnable.run()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            hasBgImg = true
                            runnable.run()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            hasBgImg = true
                            runnable.run()
                        }
                    }))
            }
        }
    }

    /**
     * When the list already holds three or more ids, only an entry already in it gets the
     * animation and others get a toast; otherwise the animation starts and, if startAnim returns
     * true, the id is appended to the list and to the comma-separated preference, skipping
     * duplicates, e.g. a,b plus c gives a,b,c.
     */
    private fun startLongClick(helper: BaseViewHolder, item: BeanResourceRelationTemplateInfo?, position: Int) {
        if (App.instance.previewIdList.size >= 3) {
            var ifEmpty = true
            for (previewId in App.instance.previewIdList) {
                if (previewId == item?.beanResourceContents?.id) {
                    markLongTouch(position, helper.getView<MaskView>(R.id.mask_view))
                    ifEmpty = false
                    break
                }
            }
            if (ifEmpty) {
                Toast.makeText(activity, R.string.max_comparison, Toast.LENGTH_SHORT).show()
            }
            return
        }
        val isMaxNum = markLongTouch(position, helper.getView<MaskView>(R.id.mask_view))
        // Compared with true because the result is nullable; null, when there is no mask view, or
        // false records nothing.
        if (isMaxNum == true) {
            item?.beanResourceContents?.let {
                it.id?.let { id ->
                    if (!App.instance.previewIdList.contains(id)) {
                        App.instance.previewIdList.add(id)
                        val append = AppPrefs.instance.previewIds
                        if (append.isNullOrEmpty()) {
                            AppPrefs.instance.previewIds = id
                        } else {
                            AppPrefs.instance.previewIds = "$append,$id"
                        }
                    }
                }
            }
        }
    }

    /**
     * Flags the item so the touch listener knows to stop the animation on release; returns
     * startAnim's result, or null without a view.
     */
    private fun markLongTouch(position: Int, maskView: MaskView?): Boolean? {
        data[position].isLongTouch = true
        return maskView?.startAnim()
    }

    private fun cancelLongClick(position: Int, maskView: MaskView?) {
        data[position].isLongTouch = false
        maskView?.stopAnim()
    }

    /**
     * Scans every row; each row whose businessPackageId matches gets the same info object and is
     * rebound through convert by notifyItemChanged, so several rows may update.
     */
    fun updateTemplateInfo(templateInfo: BeanTemplateInfoDBM) {
        for (i in 0 until itemCount) {
            TraceLog.log("Adapter", "Start i = $i")
            val item = getItem(i)
            if (item != null && item.beanResourceContents?.businessPackageId == templateInfo.packageId) {
                TraceLog.log("Adapter", "Update")
                getItem(i)?.beanTemplateInfo = templateInfo
                notifyItemChanged(i)
            }
        }
    }
}
