/*
 * Builds a JSONObject from the keys copied from a_2().a, reading through a c_2 reader, and may
 * swap its "md" entry for what d_2.a returns.
 */
package com.ironsource.environment.a

import com.ironsource.environment.ContextProvider
import com.ironsource.environment.c.a_2.a_3
import com.ironsource.environment.c.c_2
import com.ironsource.environment.c.d_2
import org.json.JSONObject

class b_2(private val a: a_3?) {
    private val mAuctionKeyList = ArrayList<String>(a_2().a)
    private val mGlobalDataReader: c_2 = c_2()
    fun a(): JSONObject {
        var data: JSONObject? = null
        a?.let {
            data = c_2.a(
                mGlobalDataReader.a(ContextProvider.getInstance().applicationContext, it),
                mAuctionKeyList.toTypedArray<String>()
            )
        }

        // Falls back to a plain key lookup when a_3 is null or when c_2.a yielded null.
        if (data == null)
            data = mGlobalDataReader.getDataByKeys(mAuctionKeyList)

        d_2.a(data!!.optJSONObject("md"))?.let {
            data!!.put("md", it)
        }

        return data!!
    }
}
