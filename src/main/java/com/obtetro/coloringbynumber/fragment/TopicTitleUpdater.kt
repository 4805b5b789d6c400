/*
 * Sets the FindPageFragment's topic title to the language-switched default text of a category
 * bean.
 */
package com.obtetro.coloringbynumber.fragment

import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.tools.LanguageUtils
import me.grantland.widget.AutofitTextView

class TopicTitleUpdater(private val fragment: FindPageFragment, private val bean: BeanCategoryDBM) {
    suspend fun update() {
        // view!! throws if the fragment's view has not been created or was destroyed.
        val tvTopicTittle   = fragment.view!!.findViewById<AutofitTextView>(R.id.fragment_find_page_topic_title)
        // A null defaultText is passed as an empty string instead of skipping the update.
        tvTopicTittle.text  =  LanguageUtils.switchLanguageSingle(bean.defaultText ?:"")
    }
}

/**
 * Extension entry point that builds an updater for this fragment.
 */
suspend fun FindPageFragment.loadWeeklyTopicPrice(bean: BeanCategoryDBM) = TopicTitleUpdater(this, bean).update()
