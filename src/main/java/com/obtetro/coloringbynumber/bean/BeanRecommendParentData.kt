package com.obtetro.coloringbynumber.bean

/**
 * "For you" reply: the recommended package ids; hasNextRecommend 0 means every package was shown.
 */
data class BeanRecommendParentData(
    val hasNextRecommend: Int = 0,
    val list: List<BeanRecommendData> = emptyList()
) {
    data class BeanRecommendData(val id: String = "")
}
