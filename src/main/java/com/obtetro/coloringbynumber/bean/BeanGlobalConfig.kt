/*
 * Holds one global switch for the painting button, which defaults to true.
 */
package com.obtetro.coloringbynumber.bean

data class BeanGlobalConfig(val showPaintingButton: Boolean = true)
