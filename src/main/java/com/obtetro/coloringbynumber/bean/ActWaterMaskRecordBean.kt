package com.obtetro.coloringbynumber.bean

/** What one activity's watermarks have shown so far: the display count and the shown ids, comma-separated. */
data class ActWaterMaskRecordBean(
    var totalNum: Int = 0,
    var waterMaskRecord: String = ""
)
