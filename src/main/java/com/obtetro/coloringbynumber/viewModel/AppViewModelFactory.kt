/*
 * Builds view models from the app zone and country strings; only ImgPicVm, or a supertype of it,
 * can be requested, and any other class throws RuntimeException.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(private val appZone: String, private val country: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ImgPicVm::class.java)) {
            return ImgPicVm(appZone, country) as T
        }
        throw RuntimeException("un known Type")
    }
}
