/*
 * Groups one category's template list with its display and purchase fields. The last three are
 * var, so purchase state can change after construction.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

/**
 * startDateTimeStamp may be null. Omitted text fields default to empty strings.
 */
data class WeeklyTopicHistoryBean(val showCategoryName: String, val startDateTimeStamp: Long?, val list:List<BeanResourceRelationTemplateInfo>,
                                  val defaultText:String = "",
                                  val productId:String = "",
                                  val price:String = "",
                                      var isCollectionPackageNeedBuy:Boolean = false,
                                      var isBought:Boolean = false,
                                      var categoryId:String = ""
)
