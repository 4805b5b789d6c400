package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Links a business package (packageId = BeanBusinessPackageDBM.id) to a category
 * (categoryId = BeanCategoryDBM.id), with its place in that category.
 */
@Entity
data class BeanExtensionCategoryDBM(
    @PrimaryKey var id: String = "",
    var categoryId: String? = null,
    var packageId: String? = null,
    var deleted: Int? = null,
    var sequence: Int? = null,
    var onlineStatus: Int? = null,
    var isFirst: String? = null,
    var numberOfIssues: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var startDateTimeStamp: Long = 0L
)
