/*
 * Holds the business packages that a reply lists under businessPackage, possibly null.
 */
package com.obtetro.coloringbynumber.bean

data class BeanBusinessPackageList(val businessPackage: List<BeanBusinessPackageDBM>? = null)
