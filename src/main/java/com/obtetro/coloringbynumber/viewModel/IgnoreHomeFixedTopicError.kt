/*
 * Error handler that accepts a Throwable and does nothing with it.
 */
package com.obtetro.coloringbynumber.viewModel

val IgnoreHomeFixedTopicError = {
    it : Throwable -> 
}
