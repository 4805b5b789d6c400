/*
 * Binds each business package to a list row by loading the thumbnail of its first resource content
 * into the row's image view with Glide.
 */
package com.obtetro.coloringbynumber.paging

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM

class TestAdapter protected constructor() : BaseQuickAdapter<BeanBusinessPackageDBM, BaseViewHolder>(0) {

    private var context: Context? = null

    override fun convert(helper: BaseViewHolder, item: BeanBusinessPackageDBM?) {
        helper.setGone(R.id.img_item_new_vip, false)
        // The first resource content must exist and have a snapshot thumbnail; if any link in that
        // chain is null, the !! throws NullPointerException.
        Glide.with(helper.itemView.context)
            .load(item?.resourceContents?.get(0)?.contentSnapshot?.thumbnail!!)
            .into(helper.getView<ImageView>(R.id.img_business_package))
    }
}
