/*
 * Holds the url that a file upload replies with, or null.
 */
package com.obtetro.coloringbynumber.bean

data class BeanUploadFile(val url: String? = null)
