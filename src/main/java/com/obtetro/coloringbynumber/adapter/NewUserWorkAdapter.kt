/*
 * Binds each list item, either a BeanResourceRelationTemplateInfo template or a UserWorkInfo saved
 * work, into a square tile with a painted image, a mask overlay, progress or finished labels and,
 * for templates, a difficulty badge. convert sizes the tile, derives a state code (null/0, 1 or 2)
 * that toggles the labels, and loads two images through Glide. A long press starts the
 * MaskImageView preview animation, sets the item's isLongTouch flag and records the item id in
 * App._instance.previewIdList and the comma-joined AppInfoPrefs.previewTemplateId. The touch
 * listener clears the flag and stops the animation on lift or cancel. Once three or more ids are
 * recorded, only items already in the list can be previewed.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.UserWorkInfo
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.view.DrawLevelPopup
import com.obtetro.coloringbynumber.view.MaskImageView
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import kotlin.math.roundToInt

/**
 * @Description    涂色作品
 *
 */
class NewUserWorkAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_new_user_work) {
    /**
     * Converted from 9dp to pixels once, when the adapter is created, and used for the main
     * image's rounded corners.
     */
    private val roundingRadius = DensityUtils.dp(9f)

    /**
     * Created on the first difficulty badge tap and then shared by every tile.
     */
    private val mDrawLevelPopupWindow: DrawLevelPopup by lazy {
        DrawLevelPopup(mContext)
    }


    /**
     * 取消模板长按效果
     * @param view MaskImageView
     */
    private fun cancelLongClickAnim(position: Int, view: MaskImageView?) {
        // Clears the flag on the model object itself, so the touch listener in convert reads false
        // afterwards; the animation is stopped even for other item types.
        when (val any = data[position]) {
            is BeanResourceRelationTemplateInfo -> {
                any.isLongTouch = false
            }

            is UserWorkInfo -> {
                any.isLongTouch = false
            }
        }
        view?.stopAnim()
    }

    /**
     * paintProgress is a fraction turned into a percent that never shows 0 or 100: 0.996 rounds to
     * 100 and shows 99, 0.004 rounds to 0 and shows 1, and 0.456 shows 46.
     */
    private fun getColorProgress(beanTemplateInfo: BeanTemplateInfoDBM): String = when {
        (beanTemplateInfo.paintProgress * 100).roundToInt() == 100 -> mContext.getString(
            R.string.review_progress,
            99
        )

        (beanTemplateInfo.paintProgress * 100).roundToInt() == 0 -> mContext.getString(
            R.string.review_progress,
            1
        )

        else -> mContext.getString(
            R.string.review_progress,
            (beanTemplateInfo.paintProgress * 100).roundToInt()
        )
    }

    @DrawableRes
    private fun getDifficultyLevelImgRes(difficultyStarLevel: String): Int {
        // Non-numeric text falls back to level 2, and any number outside 1 to 3, including 0 or
        // negatives, gets the level4 image: "abc" gives level2 and "7" gives level4.
        val level = try {
            difficultyStarLevel.toInt()
        } catch (e: NumberFormatException) {
            2
        }
        return when (level) {
            1 -> {
                R.mipmap.difficulty_level1
            }

            2 -> {
                R.mipmap.difficulty_level2
            }

            3 -> {
                R.mipmap.difficulty_level3
            }

            else -> {
                R.mipmap.difficulty_level4
            }
        }
    }

    /**
     * With three or more recorded ids, only an id already in the list may animate. Otherwise the
     * animation starts, and the id is recorded only when startAnim returned true.
     */
    private fun onLongClickAnim(position: Int, view: MaskImageView?, typeId: String?) {
        // 已有3个预览时，只允许预览列表中已有的模板
        if (App._instance.previewIdList.size >= 3) {
            var contentId: String? = ""
            when (val any = data[position]) {
                is BeanResourceRelationTemplateInfo -> {
                    contentId = any.beanResourceContents?.id
                }

                is UserWorkInfo -> {
                    contentId = any.id.toString()
                }
            }
            // An item without an id cannot be matched, so the press does nothing and shows no
            // toast.
            if (contentId == null || contentId.isEmpty()) {
                return
            }
            // haveInPreView stays true when no recorded id matches, and that case shows the toast.
            var haveInPreView = true
            for (previewId in App._instance.previewIdList) {
                if (previewId == contentId) {
                    startLongClickAnim(position, view, typeId)
                    haveInPreView = false
                    break
                }
            }
            if (haveInPreView) {
                Toast.makeText(mContext, R.string.preview_template_msg, Toast.LENGTH_SHORT).show()
            }
            // Returns here so an id that is already recorded is not appended a second time.
            return
        }

        val start = startLongClickAnim(position, view, typeId)
        // A null view gives null and a refused animation gives false; both skip recording.
        if (start == true) {
            when (val any = data[position]) {

                // 示例模板，保存到预览列表和SP
                is BeanResourceRelationTemplateInfo -> {
                    val beanResourceContents = any.beanResourceContents?.id ?: return
                    // The contains check keeps duplicates out of both the list and the prefs
                    // string.
                    if (!App._instance.previewIdList.contains(beanResourceContents)) {
                        App._instance.previewIdList.add(beanResourceContents)
                        AppInfoPrefs.let {
                            // The first id is stored bare and later ids are joined with commas,
                            // e.g. "a" and then "a,b".
                            if (it.previewTemplateId.isNullOrEmpty()) {
                                it.previewTemplateId = beanResourceContents
                            } else {
                                it.previewTemplateId =
                                    it.previewTemplateId + "," + beanResourceContents
                            }
                        }
                    }
                }

                // 用户作品，同上
                is UserWorkInfo -> {
                    // Converted to a string so it compares against contentId in the three-item
                    // branch.
                    val id = any.id?.toString()
                    if (!App._instance.previewIdList.contains(id)) {
                        App._instance.previewIdList.add(id)
                        AppInfoPrefs.let {
                            if (it.previewTemplateId.isNullOrEmpty()) {
                                it.previewTemplateId = id
                            } else {
                                it.previewTemplateId = it.previewTemplateId + "," + id
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the "preview_pic" event on every attempt, even if the animation is then refused. Sets
     * the flag before starting and returns startAnim's result, or null when there is no view.
     */
    private fun startLongClickAnim(position: Int, view: MaskImageView?, typeId: String?): Boolean? {
        EventUtils.trackEventWithArgs("preview_pic", "pic_id", typeId)
        when (val any = data[position]) {
            is BeanResourceRelationTemplateInfo -> {
                any.isLongTouch = true
            }

            is UserWorkInfo -> {
                any.isLongTouch = true
            }
        }
        return view?.startAnim()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: Any) {

        /**
         * 设置模板的一些交互事件
         */
        helper.itemView.setOnLongClickListener {
            // The position is read when the press happens, not at bind time, because holders are
            // reused.
            val position = helper.absoluteAdapterPosition
            // 长按期间阻止父布局拦截触摸事件
            it.parent.requestDisallowInterceptTouchEvent(true)

            // 获取模板示例图/示例涂色图的 id
            val typeId = when (item) {
                is BeanResourceRelationTemplateInfo -> {
                    item.beanResourceContents?.contentSnapshot?.code
                }

                is UserWorkInfo -> {
                    item.typeId
                }

                else -> null
            }
            onLongClickAnim(position, helper.getView(R.id.maskIv), typeId)
            // Returning true consumes the long press, so no click is delivered after it.
            return@setOnLongClickListener true
        }

        // Reads isLongTouch from the item captured at bind time. Returning false leaves the events
        // to long-press detection and other handlers.
        helper.itemView.setOnTouchListener { view, motionEvent ->
            val isLongTouch = when (item) {
                is BeanResourceRelationTemplateInfo -> {
                    item.isLongTouch
                }

                is UserWorkInfo -> {
                    item.isLongTouch
                }

                else -> false
            }
            // The animation is cancelled only on a finger lift or cancel that follows a long press.
            if ((motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) && isLongTouch) {
                // Uses the current position, because the bound position may have shifted since the
                // bind.
                cancelLongClickAnim(helper.absoluteAdapterPosition, helper.getView(R.id.maskIv))
            }
            false
        }

        val clContainer = helper.getView<ConstraintLayout>(R.id.cl_container)
        // The tile is a square whose side is TemplateConfig.templateNewWidth.
        clContainer.layoutParams.width = TemplateConfig.templateNewWidth
        clContainer.layoutParams.height = TemplateConfig.templateNewWidth

        // Item types other than the two known ones keep type null, so both labels are hidden.
        var type: Int? = null
        var url = ""
        var picUrl = ""
        var signature: ObjectKey = ObjectKey("")
        if (item is BeanResourceRelationTemplateInfo) {
            type = item.beanTemplateInfo?.isPainted
            // The painted file is the snapshot code plus "paint" inside filesDir, e.g.
            // files/abc123paint.
            url =
                mContext.filesDir.absolutePath + File.separator + item.beanResourceContents?.contentSnapshot?.code + "paint"
            item.beanResourceContents?.contentSnapshot?.otherResource?.let {
                picUrl = it
            }
            // Glide's cache key follows updateTime. Without it, the current time makes every bind
            // a new key and forces a reload.
            signature = ObjectKey(item.beanTemplateInfo?.updateTime ?: System.currentTimeMillis())

            val difficultyLevelImg = helper.getView<AppCompatImageView>(R.id.difficultyLevelImg)
            val difficultyStarLevel = item.beanResourceContents?.difficultyStarLevel
            // A null or empty level hides the badge, and the recycled view loses its old image.
            if (!difficultyStarLevel.isNullOrEmpty()) {
                difficultyLevelImg.visibility = View.VISIBLE
                difficultyLevelImg.setImageResource(getDifficultyLevelImgRes(difficultyStarLevel))
                difficultyLevelImg.setOnClickListener {
                    mDrawLevelPopupWindow.showNearAnchor(difficultyLevelImg)
                }
            } else {
                difficultyLevelImg.visibility = View.GONE
            }

        } else if (item is UserWorkInfo) {
            // isFinished equal to 1 maps to state 2 (finished), and any other value maps to 1 (in
            // progress).
            type = if (item.isFinished == 1) 2 else 1
            url = mContext.filesDir.absolutePath + File.separator + item.svgFileName + "paint"
            // 用户作品的蒙层图与作品图相同
            picUrl = url
            signature = ObjectKey(item.signature)
            helper.setVisible(R.id.difficultyLevelImg, false)
        }

        // State 1 shows progress only for templates, because user works carry no paintProgress.
        // State 2 shows tvTask instead.
        when (type) {
            null, 0 -> {
                helper.setVisible(R.id.tvTask, false)
                helper.setVisible(R.id.tvProgress, false)
            }

            1 -> {
                helper.setVisible(R.id.tvTask, false)
                if (item is BeanResourceRelationTemplateInfo) {
                    helper.setVisible(R.id.tvProgress, true)
                    item.beanTemplateInfo?.let {
                        helper.setText(R.id.tvProgress, getColorProgress(it))
                    }
                } else {
                    helper.setVisible(R.id.tvProgress, false)
                }
            }

            2 -> {
                helper.setVisible(R.id.tvTask, true)
                helper.setVisible(R.id.tvProgress, false)
            }
        }

        // Decoded at 80% of the tile width, e.g. a 500 px tile gives 400 px, then center-cropped
        // and rounded. The placeholder shows while loading or when the file is absent.
        GlideUtils.withContext(mContext).load(url)
            .override(
                (TemplateConfig.templateNewWidth * 0.8f).toInt(),
                (TemplateConfig.templateNewWidth * 0.8f).toInt()
            )
            .signature(signature)
            .placeholder(R.drawable.ic_image_failed)
            .transform(CenterCrop(), RoundedCorners(roundingRadius))
            .into(helper.getView<ImageView>(R.id.ivTask))
        // Visibility and the line draft are reset on every bind because recycled holders can carry
        // state from another item.
        helper.getView<MaskImageView>(R.id.maskIv).apply {
            visibility = View.VISIBLE
            setShowLineDraft(false)
        }

        // The mask is decoded at 60% of the tile width, e.g. 300 px for a 500 px tile. It has no
        // signature, so its cache entry is keyed by the path alone.
        GlideUtils.withContext(mContext).load(picUrl)
            .override(
                (TemplateConfig.templateNewWidth * 0.6f).toInt(),
                (TemplateConfig.templateNewWidth * 0.6f).toInt()
            )
            .into(helper.getView<ImageView>(R.id.maskIv))

    }


}
