/*
 * Shows a paged list of template relations as bare TextViews, one per item, each showing its
 * resource content id. The adapter's DiffUtil callback treats two items as the same when their ids
 * match.
 */
package com.obtetro.coloringbynumber.paging

import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

/** The paged picture list of the test screen (activity/ActivityTest): one text row per picture, its resource id. */
class PagingAdapter : PagingDataAdapter<BeanResourceRelationTemplateInfo, PagingAdapter.Holder>(DIFF) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * A placeholder item (null) or a null beanResourceContents shows empty text.
         */
        holder.text.text = getItem(position)?.beanResourceContents?.id
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<BeanResourceRelationTemplateInfo>() {
            // Identity is the resource id alone; two items that both lack contents count as the
            // same item.
            override fun areItemsTheSame(a: BeanResourceRelationTemplateInfo, b: BeanResourceRelationTemplateInfo) =
                a.beanResourceContents?.id == b.beanResourceContents?.id

            // Relies on the relation class's equals; the row is rebound whenever equals reports a
            // difference.
            override fun areContentsTheSame(a: BeanResourceRelationTemplateInfo, b: BeanResourceRelationTemplateInfo) = a == b
        }
    }
}
