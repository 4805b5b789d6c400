package com.obtetro.coloringbynumber.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM

/**
 * A business package with its resource contents (BeanResourceContentsDBM.businessPackageId = id).
 */
data class BeanBusinessRelation(
    @Embedded val beanBusinessPackageDBM: BeanBusinessPackageDBM?,
    @Relation(parentColumn = "id", entityColumn = "businessPackageId")
    val resources: List<BeanResourceContentsDBM>?
)
