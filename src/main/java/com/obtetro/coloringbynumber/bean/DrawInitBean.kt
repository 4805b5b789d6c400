/*
 * Bundles the inputs for opening a drawing: optional template info, difficulty level, purchase and
 * hobby-collection flags, and a category id.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

data class DrawInitBean(
    val bean: BeanResourceRelationTemplateInfo? = null,
    val drawDiffLevel: Int,
    val isBoughtCollectPackage: Boolean,
    val isHobbyCollection: Boolean,
    val categoryId: String = ""
)
