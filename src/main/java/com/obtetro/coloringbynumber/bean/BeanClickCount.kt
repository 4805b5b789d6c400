/*
 * Save, completion and click counts, named like BeanBusinessPackageDBM's columns.
 */
package com.obtetro.coloringbynumber.bean

data class BeanClickCount(val save: Int = 0, val complete: Int = 0, val click: Int = 0)
