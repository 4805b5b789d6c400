/*
 * Handles a collection result by logging an analytics event with the location on success only,
 * then posting a HobbyCollectedEvent carrying the result either way.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.bean.HobbyCollectedEvent
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import org.greenrobot.eventbus.EventBus

// second is the location, third whether collecting succeeded
val onHobbyCollectionInserted: (Triple<String, String, Boolean>) -> Unit = { triple ->
    if (triple.third) {
        AnalyticsUtils.logThinkingData("hobby_collection_succeed", "location", triple.second)
    }
    EventBus.getDefault().post(HobbyCollectedEvent(triple.third))
}
