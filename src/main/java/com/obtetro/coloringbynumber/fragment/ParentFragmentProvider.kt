/*
 * Function object that returns the fragment it was built with on each call.
 */
package com.obtetro.coloringbynumber.fragment

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
