/*
 * Binds each hobby collection to a card whose width comes from the screen width. Glide loads the
 * cover and badge. The card also shows the title, a collected/total count, in-progress and new
 * flags, and a progress bar.
 */
package com.obtetro.coloringbynumber.hobby.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.bean.HomeHobbyCollectionBean
import com.obtetro.coloringbynumber.tools.DensityUtils

class HomeHobbyCollectionAdapter : BaseQuickAdapter<HomeHobbyCollectionBean, BaseViewHolder>(R.layout.item_hobby_collection) {

    /**
     * Lazy, so it is computed on first bind. For example, a 1080px screen at density 3 gives (1080
     * - 96) / 1.458 ≈ 674px.
     */
    private val itemWidth by lazy { ((TemplateConfig.screenWidth - DensityUtils.dpToPx(32f)) / 1.458f).toInt() }

    override fun convert(helper: BaseViewHolder, item: HomeHobbyCollectionBean?) {

        //动态调整宽度
        with(helper.getView<View>(R.id.clHobby)) {
            // The cast requires the card's parent to be a ConstraintLayout. Reassigning
            // layoutParams makes the new width take effect.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                this.width = itemWidth
            }
        }

        item?.let {

            GlideUtils.withContext(mContext)
                    .load(it.coverUrl)
                    .override(itemWidth, (itemWidth / 262f * 135).toInt())
                    .into(helper.getView<ImageView>(R.id.iv_cover))

            GlideUtils.withContext(mContext)
                    .load(it.badgeUrl)
                    .into(helper.getView<ImageView>(R.id.iv_tag))

            //标题
            helper.setText(R.id.tv_title, it.showTitle)

            //完成度
            helper.setText(R.id.tv_progress, "${item.collectedNum}/${item.categoryBean.worksTotal}")

            //进行中
            helper.setVisible(R.id.tv_in_progress, item.showInProgress)

            //New
            helper.setVisible(R.id.iv_new, item.showNew)

            //进度
            helper.getView<ContentLoadingProgressBar>(R.id.content_loading_progress_bar).apply {
                // Max is set before progress because ProgressBar clamps progress to the current
                // max.
                max = item.totalNum
                progress = item.collectedNum
            }
        }

    }

}
