package com.obtetro.coloringbynumber.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM

/**
 * A category with its entries (BeanExtensionCategoryDBM.categoryId = id), each with its package.
 */
data class BeanCategoryRelation(
    @Embedded val category: BeanCategoryDBM?,
    @Relation(entity = BeanExtensionCategoryDBM::class, parentColumn = "id", entityColumn = "categoryId")
    val extensionCategoryList: List<BeanExtensionCategoryRelation>?
)
