/*
 * Maps the first and last visible positions of a LinearLayoutManager to a page index: 0–1 gives 0,
 * 0–2 gives 1 and 1–2 gives 2. A null manager or any other range, such as 2–3, gives 0.
 */
package com.obtetro.coloringbynumber.tools

import androidx.recyclerview.widget.LinearLayoutManager

fun LinearLayoutManager?.getVisiblePageIndex(): Int { val layoutManager = this
    if (layoutManager == null) return 0

    val firstVisible = layoutManager.findFirstVisibleItemPosition()
    val lastVisible = layoutManager.findLastVisibleItemPosition()

    return when {
        (firstVisible == 0 && lastVisible == 1) -> 0

        (firstVisible == 0 && lastVisible == 2) -> 1

        (firstVisible == 1 && lastVisible == 2) -> 2

        // Fallback
        else -> 0
    }
}
