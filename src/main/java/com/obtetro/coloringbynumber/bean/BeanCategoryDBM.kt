package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A catalogue category (type NORMAL, COLLECTION, WEEKLYTOPICS, PREVIOUSTOPICS, ...). The columns
 * after deleted were added by DBDataManager's migrations 3→4, 6→7 and 7→8.
 */
@Entity
data class BeanCategoryDBM(
    @PrimaryKey var id: String = "",
    var type: String? = null,
    var defaultText: String? = null,
    var deleted: Int? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var coverPicture: String? = null,
    var okPicture: String? = null,
    var isPereferenceTag: String? = null,
    var startDateTimeStamp: Long = 0L,
    var endDateTimeStamp: Long = 0L,
    var worksTotal: String? = null,
    var androidProductId: String? = null,
    var androidProProductId: String? = null,
    var briefIntroduction: String? = null,
    var updateFrequency: String? = null,
    var payTypeDesc: String? = null,
    var isBought: Boolean = false,
    var icon: String? = null,
    var detail: String? = null
)
