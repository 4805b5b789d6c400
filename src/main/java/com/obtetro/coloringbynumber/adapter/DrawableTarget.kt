/*
 * Receives a Glide image for one list item. When the drawable is ready, it stops and hides the
 * holder's loading animation, then shows the image in the given ImageView; clearing the load
 * leaves the view unchanged.
 */
package com.obtetro.coloringbynumber.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DrawableTarget(private val holder: BaseViewHolder,private val imageView: ImageView) : CustomTarget<Drawable>() {
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.getView<LottieAnimationView>(R.id.start_loading).apply {
            cancelAnimation()
            visibility = View.GONE
        }
        imageView.setImageDrawable(resource)
    }
}
