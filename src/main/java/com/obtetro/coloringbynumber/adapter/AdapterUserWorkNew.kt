/*
 * Binds grid cells for a list that mixes template entries and saved user works, drawing each
 * cell's thumbnail through a mask view and handling long-press selection. On each bind, convert
 * first clears the holder's previous image targets. It then sets the finished, progress or
 * challenge-time labels from the item type and starts two image loads, a painted image and a
 * preview, whose targets hand their drawables to the mask view. A long click adds the item's id to
 * the shared preview id list in App and to the comma-joined id string in AppPrefs, up to three
 * ids, and starts the press animation. Lifting or cancelling the touch clears the item's
 * long-touch flag and stops the animation.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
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
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.UserWorkInfo
import com.obtetro.coloringbynumber.spf.AppPrefs
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.view.MaskView
import common.ScreenSize
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Items are untyped: only BeanResourceRelationTemplateInfo and UserWorkInfo get labels and image
 * paths, and any other non-null item is bound with empty paths.
 */
class AdapterUserWorkNew(private var sourceList: List<Any>? = null) :
    com.chad.library.adapter.base.BaseQuickAdapter<Any, BaseViewHolder>(
        R.layout.item_templatenew, sourceList
    ) {

    /** The image targets of each holder's current bind, cleared when the holder is bound again */
    private val holderTargets = HashMap<BaseViewHolder, List<CustomTarget<Drawable>>>()

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(
        holder: BaseViewHolder, item: Any?
    ) {

        // A null item returns before any listener or view is set, so the holder keeps whatever its
        // previous bind left.
        item ?: return
        // The long-click result is true, so the press is consumed; the touch listener below
        // returns false and so never blocks it.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(holder, this, it)
        }

        holder.itemView.setOnTouchListener { v, event ->
            onItemTouch(item, holder, this, v, event)
        }

        // Every cell gets the fixed size from ScreenSize, whatever the item type.
        val lp = holder.getView<View>(R.id.rl_content).layoutParams

        lp.height = ScreenSize.itemHeight
        lp.width = ScreenSize.itemWidth

        val mv = holder.getView<MaskView>(R.id.mv)
        // Clearing the last bind's loads before starting new ones keeps a slow earlier load from
        // drawing an old image into this recycled mask view; each clear reaches the target's
        // onLoadCleared.
        holderTargets.remove(holder)?.forEach { Glide.with(mv.context).clear(it) }

        // The mask view is reset and line drafts are hidden before the new drawables arrive.
        mv.reset()

        mv.setShowLineDraft(false)

        // These defaults stay in place for items of neither known type.
        var signature = ObjectKey("")

        var welcomePath = ""

        var previewPath = ""

        if (item is BeanResourceRelationTemplateInfo) {
            // An isPainted value of 2 shows the finished tag; any other value, or no template
            // info, shows the progress label instead.
            if (item.beanTemplateInfo != null && item.beanTemplateInfo?.isPainted == 2) {
                holder.setVisible(R.id.tv_finish_new, true).setGone(R.id.tv_paint_new, false)
            } else {
                holder.setVisible(R.id.tv_finish_new, false).setGone(R.id.tv_paint_new, true)
                if (item.beanTemplateInfo != null) {
                    val per = item.beanTemplateInfo?.paintProgress!! * 100
                    // Rounded progress is kept within 1..99 while unfinished: 0.996 gives 99.6,
                    // which rounds to 100 and is shown as 99; 0.003 gives 0.3, which rounds to 0
                    // and is shown as 1.
                    val progress: Int = if (per.roundToInt() == 100) 99 else if (per.roundToInt() == 0) 1 else per.roundToInt()
                    holder.setText(
                        R.id.tv_paint_new, mContext.getString(
                            R.string.template_progress_list,
                            progress
                        )
                    )
                }
            }

            holder.setGone(R.id.iv_tag_new, false)

            // The painted file lives in the app files directory, named by the snapshot code plus
            // the suffix paint.
            val svgFileName = item.beanResourceContents?.contentSnapshot?.code
            welcomePath = mContext.filesDir.absolutePath + "/" + svgFileName + "paint"

            val otherResource = item.beanResourceContents?.contentSnapshot?.otherResource
            if (otherResource != null) {
                previewPath = otherResource
            }
            // Tying the signature to updateTime makes a changed template load a fresh image; with
            // no update time the current time is used, so each such bind gets a new signature.
            signature = ObjectKey(item.beanTemplateInfo?.updateTime ?: System.currentTimeMillis())
        } else if (item is UserWorkInfo) {
            if (item.isFinished == 1) {
                holder.setVisible(R.id.tv_finish_new, true).setGone(R.id.tv_paint_new, false)
                // Finished challenge works hide both tags and show the finish time as mm:ss
                // instead.
                if ("challenge" == item.categoryName) {
                    holder.setGone(R.id.tv_finish_new, false).setGone(R.id.tv_paint_new, false)
                        .setGone(R.id.tv_challenge_finish_time, true)
                        .setText(
                            R.id.tv_challenge_finish_time,
                            AppUtils.formatTime(item.challengeFinishTime, "mm:ss")
                        )
                } else {
                    holder.setGone(R.id.tv_challenge_finish_time, false)
                        .setGone(R.id.tv_finish_new, true).setGone(R.id.tv_paint_new, false)
                }
            } else {
                holder.setGone(R.id.tv_finish_new, false)
                    .setGone(R.id.tv_challenge_finish_time, false)
                // A progress of zero or less shows no label at all.
                if (item.paintProgress > 0) {
                    holder.setGone(R.id.tv_paint_new, true)
                    val progress: Int = if ((item.paintProgress * 100).roundToInt() == 100) 99 else if ((item.paintProgress * 100).roundToInt() == 0) 1 else (item.paintProgress * 100).roundToInt()
                    holder.setText(
                        R.id.tv_paint_new, mContext.getString(
                            R.string.template_progress_list,
                            progress
                        )
                    )
                } else {
                    holder.setGone(R.id.tv_paint_new, false)
                }
            }
            // User works read both images from the same painted file, keyed by their own
            // signature.
            welcomePath = mContext.filesDir.absolutePath + "/" + item.svgFileName + "paint"
            signature = ObjectKey(item.signature)
            previewPath = welcomePath
        }
        // Each flag is set by its target on any outcome of the matching load.
        val paintLoaded = Ref.BooleanRef()
        val previewLoaded = Ref.BooleanRef()
        val ph = ScreenSize.itemWidth
        // Runs after each of the two image loads finishes
        val checkBothLoaded = Runnable {
            if (paintLoaded.element) {
                previewLoaded.element
            }
        }
        // The painted image is cropped to a square of the item width with 9 dp rounded corners.
        val paintTarget = ImageLoader.with(mv.context).load(welcomePath).override(ph, ph)
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(9f)))
            .signature(signature)
            .into(PaintLoadTarget(
                flag = paintLoaded,
                onDone = checkBothLoaded,
                view = mv,
                size = ph
            ))

        val pw = ScreenSize.itemWidth
        // The preview uses the same square crop and corners but no signature.
        val previewTarget = ImageLoader.with(mv.context).load(previewPath).override(pw, pw).transform(
            MultiTransformation(
                CenterCrop(), RoundedCorners(
                    DensityUtils.dp2px(9f)
                )
            )
        )
            .into(PreviewLoadTarget(
                view = mv,
                size = pw,
                flag = previewLoaded,
                onDone = checkBothLoaded
            ))
        // Storing both targets lets the next bind of this holder clear them first.
        holderTargets[holder] = listOf(paintTarget, previewTarget)

    }

    /**
     * Every outcome sets the flag and runs onDone, so completion is reported on failure too. Only
     * onResourceReady hands the drawable to the mask view.
     */
    private class PaintLoadTarget(
        val flag: Ref.BooleanRef,
        val onDone: Runnable,
        val view: MaskView,
        val size: Int
    ) : CustomTarget<Drawable>() {
        /**
         * Also reached when a new bind of the holder clears this target.
         */
        override fun onLoadCleared(d: Drawable?) {
            flag.element = true; onDone.run()
        }

        override fun onLoadFailed(e: Drawable?) {
            super.onLoadFailed(e); LogUtils.debug(BaseQuickAdapter.TAG, "-----onLoadFailed")
            flag.element = true; onDone.run()
        }

        override fun onResourceReady(res: Drawable, t: Transition<in Drawable>?) {
            view.setPaintDrawable(res, size); flag.element = true; onDone.run()
        }
    }

    /**
     * Same completion rules as PaintLoadTarget, but a ready drawable goes to the preview slot and
     * a failure is not logged.
     */
    private class PreviewLoadTarget(
        val view: MaskView,
        val size: Int,
        val flag: Ref.BooleanRef,
        val onDone: Runnable
    ) : CustomTarget<Drawable>() {
        override fun onLoadCleared(d: Drawable?) {
            flag.element = true; onDone.run()
        }

        override fun onLoadFailed(e: Drawable?) {
            super.onLoadFailed(e); flag.element = true; onDone.run()
        }

        override fun onResourceReady(res: Drawable, t: Transition<in Drawable>?) {
            view.setPreviewDrawable(res, size); flag.element = true; onDone.run()
        }
    }

    /**
     * Undoes startLongClickAnim: clears the item's long-touch flag and cancels the press
     * animation. Positions are indexes into data.
     */
    private fun resetLongTouch(absoluteAdapterPosition: Int, maskView: MaskView?) {
        var data = data[absoluteAdapterPosition]
        if (data is BeanResourceRelationTemplateInfo) {
            data.isLongTouch = false
        } else if (data is UserWorkInfo) {
            data.isLongTouch = false
        }
        maskView?.cancelLongPressAnim()
    }

    private fun updatePreviewSelection(absoluteAdapterPosition: Int, maskView: MaskView?) {
        // Below three selected ids a new press may select, and the id is recorded only when the
        // mask view reports that the animation started (true), so a null mask view records
        // nothing.
        if (!(App._instance.previewIdList.size >= 3)) {
            if (startLongClickAnim(absoluteAdapterPosition, maskView) == true) {
                var data = data[absoluteAdapterPosition]
                var id: String? = null
                if (data is BeanResourceRelationTemplateInfo) {
                    id = data.beanResourceContents?.id
                    // Duplicate ids are skipped; a new id is appended to the stored string, so a
                    // stored value of a,b plus c becomes a,b,c, and an empty stored value becomes
                    // just the id.
                    if (id != null && !App._instance.previewIdList.contains(id)) {
                        App._instance.previewIdList.add(id)
                        AppPrefs.setLocalTemplatefilterIds(
                            if (AppPrefs.getLocalTemplatefilterIds().isNullOrEmpty())
                                id
                            else
                                "${AppPrefs.getLocalTemplatefilterIds()},$id"
                        )
                    }
                } else if (data is UserWorkInfo) {
                    id = data.id?.toString()
                    if (!App._instance.previewIdList.contains(id)) {
                        App._instance.previewIdList.add(id)
                        AppPrefs.setLocalTemplatefilterIds(
                            if (AppPrefs.getLocalTemplatefilterIds().isNullOrEmpty())
                                id
                            else
                                "${AppPrefs.getLocalTemplatefilterIds()},$id"
                        )
                    }
                }
            }
        } else {
            // Template ids come from the resource contents and user work ids are turned to text,
            // matching how they were stored.
            var temp: String? = ""
            var data = data[absoluteAdapterPosition]
            if (data is BeanResourceRelationTemplateInfo) {
                temp = data.beanResourceContents?.id
            } else if (data is UserWorkInfo) {
                temp = "${data.id}"
            }
            // An item with no id, or of an unknown type, does nothing.
            if (temp.isNullOrEmpty()) {
                return
            }
            // Selection is full: only items already selected may animate
            var isChosed = false
            for (id in App._instance.previewIdList) {
                if (id == temp) {
                    isChosed = true
                    startLongClickAnim(absoluteAdapterPosition, maskView)
                    break
                }
            }
            if (!isChosed) {
                // A new item cannot join a full selection, so the user is told with a short toast.
                Toast.makeText(mContext, R.string.select_at_most, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Marks the item as long-touched before starting the animation, so a later ACTION_UP knows to
     * reset it. Returns the mask view's answer, or null when there is no mask view.
     */
    private fun startLongClickAnim(
        absoluteAdapterPosition: Int,
        maskView: MaskView?
    ): Boolean? {
        var data = data[absoluteAdapterPosition]
        if (data is BeanResourceRelationTemplateInfo) {
            data.isLongTouch = true
        } else if (data is UserWorkInfo) {
            data.isLongTouch = true
        }
        return maskView?.startLongPressAnim()
    }

    companion object {

        /**
         * Only ACTION_UP and ACTION_CANCEL are handled. Returning false leaves the event unconsumed,
         * so long-click detection still receives it.
         */
        private fun onItemTouch(
            item: Any,
            holder: BaseViewHolder,
            adapter: AdapterUserWorkNew,
            v: View?,
            event: MotionEvent
        ): Boolean {
            // The flag is read from the item object captured at bind time, which
            // startLongClickAnim and resetLongTouch change in place.
            var longTouch = false
            if (item is BeanResourceRelationTemplateInfo) {
                longTouch = item.isLongTouch
            } else if (item is UserWorkInfo) {
                longTouch = item.isLongTouch
            }

            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Finger lifted after a long press: undo the long-press state
                if (longTouch) {
                    LogUtils.debug("WSY", "cancelLongClickAnim = ${holder.absoluteAdapterPosition}")
                    // The position is read at event time, not at bind time.
                    val absoluteAdapterPosition = holder.absoluteAdapterPosition
                    var maskView = holder.getView<MaskView>(R.id.mv)
                    adapter.resetLongTouch(absoluteAdapterPosition, maskView)

                }
            }

            // Do not consume the event
            return false
        }

        private fun onItemLongClick(
            holder: BaseViewHolder,
            adapter: AdapterUserWorkNew,
            it: View
        ): Boolean {
            // The position is taken when the long click fires.
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            // Keep the parent from intercepting the ongoing touch
            it.parent.requestDisallowInterceptTouchEvent(true)
            LogUtils.debug("WSY", "startLongClickAnim = $absoluteAdapterPosition")
            var maskView = holder.getView<MaskView>(R.id.mv)
            // Selection and animation are decided in updatePreviewSelection; returning true
            // consumes the long click.
            adapter.updatePreviewSelection(absoluteAdapterPosition, maskView)
            return true
        }
    }
}
