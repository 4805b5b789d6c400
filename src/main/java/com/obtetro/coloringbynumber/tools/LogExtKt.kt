/*
 * Declares a String logging extension whose empty body makes every call do nothing.
 */
package com.obtetro.coloringbynumber.tools

fun String.logTag(tag: String) {
}
