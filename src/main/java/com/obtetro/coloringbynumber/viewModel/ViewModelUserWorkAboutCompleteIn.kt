package com.obtetro.coloringbynumber.viewModel

/**
 * ViewModelUserWork for the in-progress page. A class of its own so that the page's
 * activity-scoped instance is not the one of the finished-works page.
 */
class ViewModelUserWorkAboutCompleteIn : ViewModelUserWork()
