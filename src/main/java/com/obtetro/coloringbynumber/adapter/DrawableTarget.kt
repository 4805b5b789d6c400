package com.obtetro.coloringbynumber.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import l0.c_2
import m0.b_2

/**
 * Holds the view holder so that the row's loading animation can be hidden once the drawable is
 * delivered.
 */
class DrawableTarget(private val holder: BaseViewHolder,private val imageView: ImageView) : c_2<Drawable>() {
    override fun f(placeholder: Drawable?) {}

    /**
     * Stops and hides the loader before the image is set, so the animation never overlaps the
     * finished picture.
     */
    override fun b(resource: Drawable, transition: b_2<in Drawable>?) {
        holder.getView<LottieAnimationView>(R.id.start_loading).apply {
            cancelAnimation()
            visibility = View.GONE
        }
        imageView.setImageDrawable(resource)
    }
}
