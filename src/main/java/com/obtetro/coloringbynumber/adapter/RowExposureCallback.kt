/*
 * Declares the exposure callback for one For You row, holding its row index, nested template
 * adapter and parent adapter.
 */
package com.obtetro.coloringbynumber.adapter

import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener

class RowExposureCallback(private val position: Int, private val adapter: CommonTemplateAdapter, private val forYouAdapter: ForYouAdapter) : RVItemExposureListener.ItemExposureCallback
