package com.obtetro.coloringbynumber.viewModel

/**
 * ViewModelUserWork for the finished-works page. A class of its own so that the page's
 * activity-scoped instance is not the one of the in-progress page.
 */
class ViewModelUserWorkAboutComplete : ViewModelUserWork()
