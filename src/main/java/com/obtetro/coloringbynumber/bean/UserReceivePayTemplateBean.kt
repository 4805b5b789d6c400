/*
 * Holds one immutable template entry: a string-resource title id, with picCode and imgUrl
 * optional.
 */
package com.obtetro.coloringbynumber.bean

import androidx.annotation.StringRes

    data class UserReceivePayTemplateBean constructor(
        val  id:String,val resUrl:String,
        @StringRes val titleId:Int ,
        val picCode:String?,
        val imgUrl:String?)
