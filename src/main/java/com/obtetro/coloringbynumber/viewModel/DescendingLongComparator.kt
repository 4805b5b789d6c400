/*
 * Sorts numbers by Long value, largest first; a null or non-Number argument fails the cast.
 */
package com.obtetro.coloringbynumber.viewModel

class DescendingLongComparator : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int {
        return compareValues((p1 as Number).toLong(), (p0 as Number).toLong())}
}
