/*
 * Holds the catalogue categories that a reply lists under category, possibly null.
 */
package com.obtetro.coloringbynumber.bean

data class BeanCategoryList(val category: List<BeanCategoryDBM>? = null)
