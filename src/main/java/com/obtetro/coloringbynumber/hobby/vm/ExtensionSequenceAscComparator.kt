/*
 * Orders extension-category relations by extension category sequence, ascending; compareValues
 * puts a missing category or sequence, read as null, first.
 */
package com.obtetro.coloringbynumber.hobby.vm

import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation

class ExtensionSequenceAscComparator : Comparator<BeanExtensionCategoryRelation> {
    override fun compare(o1: BeanExtensionCategoryRelation, o2: BeanExtensionCategoryRelation): Int {
        return compareValues(o1.extensionCategory?.sequence, o2.extensionCategory?.sequence)
    }
}
