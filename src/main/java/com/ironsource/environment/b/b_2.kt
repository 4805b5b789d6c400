/*
 * Each call to a returns the c_2 reader's data for the keys copied from a_2().a.
 */
package com.ironsource.environment.b

import com.ironsource.environment.c.c_2
import org.json.JSONObject

class b_2 {
    private val mEventsKeyList = ArrayList<String>(a_2().a)
    private val mGlobalDataReader: c_2 = c_2()
    fun a(): JSONObject = mGlobalDataReader.getDataByKeys(mEventsKeyList)
}
