/*
 * Holds the translations that a reply lists under language, possibly null.
 */
package com.obtetro.coloringbynumber.bean

data class BeanLanguageList(val language: List<BeanLanguageDBM>? = null)
