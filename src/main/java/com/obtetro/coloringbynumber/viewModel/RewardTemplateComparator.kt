/*
 * Compares reward filters by package-id count minus coloring-resource count, smaller difference
 * first; for example, 5 ids and 2 resources (3) sorts before 4 and 0 (4).
 */
package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.bean.FilterRewardTemplateBean

val RewardTemplateComparator = { a: FilterRewardTemplateBean, b: FilterRewardTemplateBean ->
    when {
        a.packageIdList.size - a.coloringResList.size > b.packageIdList.size - b.coloringResList.size -> {
            1
        }

        a.packageIdList.size - a.coloringResList.size < b.packageIdList.size - b.coloringResList.size -> {
            -1
        }

        else -> {
            0
        }
    }
}
