package com.obtetro.coloringbynumber.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM

/**
 * A category entry with the package it points to (BeanBusinessPackageDBM.id = packageId) and that
 * package's contents; beanBusinessRelation is null when the package is not stored.
 */
data class BeanExtensionCategoryRelation(
    @Embedded val extensionCategory: BeanExtensionCategoryDBM?,
    @Relation(entity = BeanBusinessPackageDBM::class, parentColumn = "packageId", entityColumn = "id")
    val beanBusinessRelation: BeanBusinessRelation?
)
