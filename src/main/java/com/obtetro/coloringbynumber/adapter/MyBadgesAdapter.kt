/*
 * Shows each collected badge as its image, loaded from badgeUrl with a placeholder, together with
 * its category name.
 */
package com.obtetro.coloringbynumber.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean

class MyBadgesAdapter() : BaseQuickAdapter<HobbyCollectedBean, BaseViewHolder>(R.layout.item_my_badge) {
    override fun convert(helper: BaseViewHolder, item: HobbyCollectedBean?) {
        GlideUtils.withContext(mContext).load(item?.badgeUrl)
            .placeholder(R.drawable.ic_place_holder_free)
            .into(helper.getView<ImageView>(R.id.iv_badge))
        // A null item or category name sets an empty label, which clears text left from a recycled
        // view.
        helper.setText(R.id.tv_badge_name, item?.categoryName ?: "")
    }
}
