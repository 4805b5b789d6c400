package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * An activity banner. The columns are those of DBDataManager's MIGRATION_3_4 and MIGRATION_4_5;
 * startDate and endDate come from the server as "yyyy-MM-dd" and are stored as startTime/endTime.
 */
@Entity
data class BannerInfoBean(
    @PrimaryKey var id: String = "",
    var showVersion: String? = null,
    var deleted: Int = 0,
    var projectId: String = "",
    var extensionImg: String = "",
    var jumpLink: String = "",
    var relationType: String = "",
    var resourceId: String = "",
    var includeCountry: String = "",
    var excludeCountry: String = "",
    var platform: String = "",
    var sequence: Int = 0,
    var onlineStatus: Int = 0,
    var resource: String? = null,
    var resourceCode: String? = null,
    var locationCode: String = "",
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var baseResource: String = "",
    var bannerImgAddress: String? = null,
    var bannerDetailAddress: String? = null,
    @Ignore var startDate: String? = null,
    @Ignore var endDate: String? = null
)
