/*
 * Refreshes the find page: it logs an update event, re-queries recommendations, refreshes every
 * child fragment, then reloads previous topics.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.tools.EventUtils

class TopicRefresher(private val fragment: FindPageFragment) {
    fun refresh() {
        // Passes the nullable context, which is null once the fragment is detached.
        EventUtils.trackEvent(fragment.context , "update")
        fragment.viewModelFindPage.queryForYouRecommendList()
        if(fragment.findPageFragmentArrayList.isNotEmpty()){
            fragment.findPageFragmentArrayList.forEach {
                it.refreshAllData()
            }
        }
        fragment.viewModelFindPage.queryPreviousTopicList(true)
    }
}

suspend fun loadTopicRefresh(fragment: FindPageFragment) = TopicRefresher(fragment).refresh()
