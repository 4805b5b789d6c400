package com.obtetro.coloringbynumber.paging

import androidx.lifecycle.ViewModel

/** The test screen's (activity/ActivityTest) view model; the screen calls nothing on it yet. */
class PagingViewModel : ViewModel()
