package com.obtetro.coloringbynumber.bean

/**
 * One swatch of the free-colouring palette: its ARGB color and whether it is the selected one.
 */
class BeanFreeColoringColor(
    var color: Int,
    var selected: Boolean = false
)
