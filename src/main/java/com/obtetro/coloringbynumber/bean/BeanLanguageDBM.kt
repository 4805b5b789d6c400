package com.obtetro.coloringbynumber.bean

import androidx.room.Entity

/**
 * The translation of one server text (defaultText) into one language.
 */
@Entity(primaryKeys = ["defaultText", "language"])
data class BeanLanguageDBM(
    var defaultText: String = "",
    var language: String = "",
    var value: String? = null,
    var deleted: Int? = null
)
