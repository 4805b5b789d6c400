/*
 * Exposure callback for RVItemExposureListener that holds a FindPageFragment and overrides
 * nothing.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener

class FindPageExposureCallback(private val fragment: FindPageFragment) : RVItemExposureListener.ItemExposureCallback
