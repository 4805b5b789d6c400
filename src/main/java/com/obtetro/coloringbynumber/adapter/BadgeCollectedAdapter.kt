/*
 * Binds each collected badge by loading its badge URL through GlideUtils into the medal image,
 * showing a transparent gray background drawable instead when the load fails.
 */
package com.obtetro.coloringbynumber.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean

class BadgeCollectedAdapter: BaseQuickAdapter<HobbyCollectedBean, BaseViewHolder>(R.layout.badge_collected_layout) {
    override fun convert(helper: BaseViewHolder, item: HobbyCollectedBean?) {
        GlideUtils.withContext(mContext)
            .load(item?.badgeUrl)
            .error(R.drawable.background_transparency_gray)
            .into(helper.getView<ImageView>(R.id.iv_medal))
    }
}
