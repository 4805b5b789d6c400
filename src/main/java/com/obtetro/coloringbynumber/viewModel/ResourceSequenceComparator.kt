/*
 * Orders resource-template pairs by resource sequence, highest first; a missing resource or
 * sequence is treated as 0 and ranks with sequence 0.
 */
package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

class ResourceSequenceComparator : Comparator<BeanResourceRelationTemplateInfo> {
    override fun compare(p0: BeanResourceRelationTemplateInfo, p1: BeanResourceRelationTemplateInfo): Int {
        return compareValues(p1.beanResourceContents?.sequence ?: 0, p0.beanResourceContents?.sequence ?: 0)
    }
}
