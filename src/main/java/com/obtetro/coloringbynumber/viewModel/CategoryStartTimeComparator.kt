/*
 * Orders category relations by the category's start timestamp, newest first; a missing category or
 * timestamp sorts last.
 */
package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.beanrelation.BeanCategoryRelation

class CategoryStartTimeComparator : Comparator<BeanCategoryRelation> {
    override fun compare(p0: BeanCategoryRelation, p1: BeanCategoryRelation): Int {
        return compareValues(p1.category?.startDateTimeStamp, p0.category?.startDateTimeStamp)
    }
}
