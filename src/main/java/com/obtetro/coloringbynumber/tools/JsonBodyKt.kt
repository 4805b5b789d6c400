/*
 * Serialises a string map with Gson into an application/json UTF-8 request body, for example
 * {"id":"7"}.
 */
package com.obtetro.coloringbynumber.tools

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

fun HashMap<String,String>.toJsonBody(): RequestBody {
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(this))
}
