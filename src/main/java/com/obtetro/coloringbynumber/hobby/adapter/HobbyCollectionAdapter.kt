/*
 * Binds each collection template to one grid cell, which shows one of three states. With no
 * related bean, the cell shows the lock and "not found" images. If the template is received, it
 * shows the painted cover loaded from app storage. Otherwise it shows the "can be found" image and
 * a collect button whose clicks go to the adapter's child-click listener.
 */
package com.obtetro.coloringbynumber.hobby.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.HobbyCollectionTemplateBean
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.visible
import com.bumptech.glide.signature.ObjectKey
import java.io.File

class HobbyCollectionAdapter : BaseQuickAdapter<HobbyCollectionTemplateBean, BaseViewHolder>(R.layout.item_hobby_collection_template) {

    /**
     * The corner radius is 9dp converted to pixels once per adapter and reused by every cover
     * load.
     */
    private val roundingRadius = DensityUtils.dpToPxInt(9f)

    override fun convert(helper: BaseViewHolder, item: HobbyCollectionTemplateBean?) {

        item?.apply {
            // Each branch sets all five views because view holders are recycled, and a view left
            // untouched would keep the previous item's visibility.
            if (relationBean == null) {
                //没有数据可以看
                helper.getView<View>(R.id.ivLock).visible(true)
                helper.getView<View>(R.id.ivCanBeFound).visible(false)
                helper.getView<View>(R.id.tvToCollection).visible(false)
                helper.getView<View>(R.id.ivNotBeFound).visible(true)
                helper.getView<View>(R.id.ivCover).visible(false)
            } else {
                if (isReceived) {
                    //以领取
                    helper.getView<View>(R.id.ivLock).visible(false)
                    helper.getView<View>(R.id.ivCanBeFound).visible(false)
                    helper.getView<View>(R.id.tvToCollection).visible(false)
                    helper.getView<View>(R.id.ivNotBeFound).visible(false)
                    helper.getView<View>(R.id.ivCover).visible(true)

                    // The cover file is named after the snapshot code plus "paint" inside
                    // filesDir. The update time is the cache signature, so a newer template
                    // replaces the cached image. A failed load shows the 4:3 placeholder.
                    GlideUtils.withContext(mContext)
                            .load(File(mContext.filesDir.absolutePath
                                    + "/" + relationBean.beanResourceContents?.contentSnapshot?.code + "paint"))
                            .signature(ObjectKey(relationBean.beanTemplateInfo?.updateTime ?: 0L))
                            .transform(CenterCrop(),RoundedCorners(roundingRadius))
                            .error(R.drawable.ic_placeholder_4x3)
                            .into(helper.getView<ImageView>(R.id.ivCover))
                } else {
                    //未领取
                    helper.getView<View>(R.id.ivLock).visible(false)
                    helper.getView<View>(R.id.ivCanBeFound).visible(true)
                    helper.getView<View>(R.id.tvToCollection).visible(true)
                    // Only unreceived items register the collect button for child clicks; the
                    // listener decides what collecting does.
                    helper.addOnClickListener(R.id.tvToCollection)
                    helper.getView<View>(R.id.ivNotBeFound).visible(false)
                    helper.getView<View>(R.id.ivCover).visible(false)
                }
            }
        }
    }

}
