/*
 * Immutable pairing of a template relation, which may be null, with a timestamp and a received
 * flag.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

data class HobbyCollectionTemplateBean(
    val relationBean:BeanResourceRelationTemplateInfo?,      //爱好模板 关联的关系
    val timeStamp:Long,
    val isReceived:Boolean
)
