/*
 * Orders Longs descending by comparing b against a, e.g. 10 before 7.
 */
package com.obtetro.coloringbynumber.topic

internal class ReverseLongComparator : Comparator<Long> {
    override fun compare(a: Long, b: Long): Int {
        // note: uses reversed order
        return compareValues(b, a)
    }
}
