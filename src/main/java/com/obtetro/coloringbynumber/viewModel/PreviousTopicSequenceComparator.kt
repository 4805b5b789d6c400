/*
 * Orders album relations by extension-category sequence, highest first; relations with a missing
 * category or sequence sort after all others.
 */
package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation

class PreviousTopicSequenceComparator : Comparator<BeanExtensionCategoryRelation> {
    override fun compare(p0: BeanExtensionCategoryRelation, p1: BeanExtensionCategoryRelation): Int {
        return compareValues(p1.extensionCategory?.sequence, p0.extensionCategory?.sequence)
    }
}
