/*
 * Orders album relations by extension-category sequence, highest first; a missing extension
 * category or null sequence places the relation last.
 */
package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation

class WeeklyExtensionSequenceComparator : Comparator<BeanExtensionCategoryRelation> {
    override fun compare(
        p0: BeanExtensionCategoryRelation,
        p1: BeanExtensionCategoryRelation
    ): Int {
        return compareValues(p1.extensionCategory?.sequence, p0.extensionCategory?.sequence)
    }
}
