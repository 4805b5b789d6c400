/*
 * Calls ownerProducer on every invoke and returns that owner's viewModelStore, so the owner is
 * resolved lazily.
 */
package com.obtetro.coloringbynumber.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
