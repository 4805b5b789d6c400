/*
 * Small wrapper whose display call shows the FindPageFragment's success view.
 */
package com.obtetro.coloringbynumber.fragment

class SuccessViewDisplayer(private val fragment: FindPageFragment) {
    fun display() {
        fragment.showSuccessView()
    }
}
