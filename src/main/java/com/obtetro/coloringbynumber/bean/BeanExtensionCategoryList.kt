/*
 * Holds the category entries that a reply lists under extensionCategory, possibly null.
 */
package com.obtetro.coloringbynumber.bean

data class BeanExtensionCategoryList(val extensionCategory: List<BeanExtensionCategoryDBM>? = null)
