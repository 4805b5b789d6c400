/*
 * Binds decorative materials into rows with a name, thumbnail, selected marker and pay badge. The
 * caller sets selectedName, and the marker appears on the row whose defaultText equals it. The
 * badge depends on the item's pay type, the stored subscription status and the template's reward
 * state.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import constants.PayTypeCodes

class AdapterFreeColoringMaterial(
    val context: Context,
    list: MutableList<BeanResourceRelationTemplateInfo>? = null
) : BaseQuickAdapter<BeanResourceRelationTemplateInfo, BaseViewHolder>(R.layout.item_free_coloring_material, list) {
    /**
     * Compared against each row's defaultText. Changing it redraws rows only when the adapter is
     * notified.
     */
    var selectedName: String? = null

    override fun convert(helper: BaseViewHolder, item: BeanResourceRelationTemplateInfo?) {
        LogUtils.log("Adapter","selectName = $selectedName")
        val beanResourceContents=item?.beanResourceContents
        val templateInfo=item?.beanTemplateInfo


        // Rows whose item or content is null are left unbound.
        if (beanResourceContents != null) {
            // setGone shows the marker only when defaultText matches selectedName; two materials
            // with the same text would both appear selected.
            helper.setGone(R.id.view_free_coloring_material_selected, beanResourceContents.defaultText==selectedName)

            helper.setText(R.id.tv_free_coloring_material_name,beanResourceContents.defaultText)

            when(beanResourceContents.payTypeCode){
                PayTypeCodes.FREE,PayTypeCodes.UNLOCKED -> helper.setGone(R.id.iv_free_coloring_material_pay,false)
                PayTypeCodes.VIP -> {
                    // A subscribed user hides the VIP badge with setVisible, which makes it
                    // INVISIBLE, so it still takes up space. The other hidden cases use GONE.
                    if (AppInfoPrefs.subStatus == 1) {
                        helper.setVisible(R.id.iv_free_coloring_material_pay,false)
                    } else {
                        helper
                            .setVisible(R.id.iv_free_coloring_material_pay,true)
                            .setImageResource(R.id.iv_free_coloring_material_pay, R.mipmap.grey_vip_ic)
                    }
                }
                PayTypeCodes.REWARD -> {
                    // The reward badge is hidden once the template's reward status is 2 or the
                    // user is subscribed.
                    if (templateInfo?.isRewardStatus==2 || AppInfoPrefs.subStatus == 1) {
                        helper.setGone(R.id.iv_free_coloring_material_pay,false)
                    } else {
                        helper
                            .setVisible(R.id.iv_free_coloring_material_pay,true)
                            .setImageResource(R.id.iv_free_coloring_material_pay, R.mipmap.reward_ic)
                    }
                }
                else ->{
                    helper.setGone(R.id.iv_free_coloring_material_pay,false)
                }
            }

            // A null name, the name "None" or a missing thumbnail shows the default image.
            // Glide.clear first cancels any pending load on this reused view so it cannot
            // overwrite that image.
            if (beanResourceContents.defaultText==null||beanResourceContents.defaultText=="None"||beanResourceContents.contentSnapshot?.thumbnail==null){
                Glide.with(context).clear(helper.getView<ImageView>(R.id.iv_free_coloring_material))
                helper.setImageResource(R.id.iv_free_coloring_material,R.mipmap.material_default)
            }else{
                Glide.with(context).load(beanResourceContents.contentSnapshot?.thumbnail).into(helper.getView<ImageView>(R.id.iv_free_coloring_material))
            }

        }


    }
}
