/*
 * Binds slide images into an endless list. Each item gets a fixed size, a visible loading
 * animation and a Glide load of its image URL, center-cropped with rounded corners, into a
 * DrawableTarget that hides the animation when the image arrives. Positions past the real data
 * wrap by remainder, and holderTargets lets a rebind cancel the holder's earlier load.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.recyclerView.SlideImage

class AdapterStartPageDetail(
    val context: Context,
    private val slideImageList: List<SlideImage>,
) : BaseQuickAdapter<SlideImage, BaseViewHolder>(R.layout.templatelistlayout_item_vertical, slideImageList) {

    /** The image target of each holder's current bind, cleared when the holder is bound again */
    private val holderTargets = HashMap<BaseViewHolder, DrawableTarget>()

    override fun convert(helper: BaseViewHolder, item: SlideImage?) {
        val constraintLayout = helper.getView<ConstraintLayout>(R.id.root)
        val layoutParams = constraintLayout.layoutParams
        layoutParams.width = TemplateConfig.gridItemNewHeight
        layoutParams.height = TemplateConfig.gridItemHeight
        helper.getView<LottieAnimationView>(R.id.start_loading).visibility = View.VISIBLE
        val imageView = helper.getView<ImageView>(R.id.pic)
        // Cancels the holder's earlier load first, so a slower image for a previous slide cannot
        // land in this recycled view.
        holderTargets.remove(helper)?.let { Glide.with(imageView.context).clear(it) }
        holderTargets[helper] = Glide.with(imageView.context)
            .load(item?.getImageUrl())
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(30)
                    )
            )
            .into(DrawableTarget(helper,imageView))
    }


    // The list repeats endlessly, so positions wrap around the real data size
    override fun getItem(position: Int): SlideImage? =
        data[position % data.size]

    /**
     * With 5 slides, position 12 binds slide 12 % 5 = 2.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE

    override fun getItemViewType(position: Int): Int {
        val size = headerLayoutCount + data.size
        // Wraps over headers plus data so the view type matches the wrapped item; an empty count
        // becomes 1 so the remainder never divides by zero.
        return super.getItemViewType(position % if (size <= 0) 1 else size)
    }
}
