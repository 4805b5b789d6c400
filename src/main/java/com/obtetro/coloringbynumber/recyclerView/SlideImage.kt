/*
 * Holds an image id and URL; only the URL is readable, while toString prints both.
 */
package com.obtetro.coloringbynumber.recyclerView

// 图片数据类
data class SlideImage(
    private val imageId: Long,      // 使用Long类型对应bean id long定义
    private val imageUrl: String    // url地址
) {
    override fun toString(): String = "BeanSlideImage(id=$imageId, image=$imageUrl)"

    fun getImageUrl() = imageUrl
}
