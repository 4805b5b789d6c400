/*
 * Room query result that embeds one category row and fills the list with every language row whose
 * defaultText equals the category's defaultText, so one category can carry several language rows.
 */
package com.obtetro.coloringbynumber.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM

data class BeanUserPreferenceRelation(
    @Embedded val beanCategoryDBM: BeanCategoryDBM,
    @Relation(entity = BeanLanguageDBM::class, parentColumn = "defaultText", entityColumn = "defaultText")
    var beanLanguageDBM: List<BeanLanguageDBM>? = null,
)
