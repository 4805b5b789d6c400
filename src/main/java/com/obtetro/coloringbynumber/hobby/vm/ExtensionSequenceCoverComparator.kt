/*
 * Same ascending sequence ordering, used to pick a home cover: the lowest sequence comes first,
 * with null sequences ahead of all others.
 */
package com.obtetro.coloringbynumber.hobby.vm

import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation

class ExtensionSequenceCoverComparator : Comparator<BeanExtensionCategoryRelation> {
    override fun compare(o1: BeanExtensionCategoryRelation, o2: BeanExtensionCategoryRelation): Int {
        return compareValues(o1.extensionCategory?.sequence, o2.extensionCategory?.sequence)
    }
}
