/*
 * Stores and reads String, Boolean and Int values in the private "user_property" SharedPreferences
 * file, reached through the application context. putValue writes asynchronously via apply, and
 * getValue picks the getter from the type of the default value.
 */
package com.obtetro.coloringbynumber.tools

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    @JvmStatic
    fun putValue(context: Context, key: String, value: Any) {
        val preferences = getPreferences(context).edit()
        // Values of other types, such as Long, are skipped without notice, though apply still runs
        // on the empty edit.
        when (value) {
            is String -> preferences.putString(key, value)
            is Boolean -> preferences.putBoolean(key, value)
            is Int -> preferences.putInt(key, value)
        }
        preferences.apply()
    }

    @JvmStatic
    fun getValue(context: Context, key: String, defaultValue: Any): Any {
        // A default of 0 reads with getInt; if the key holds a different type, SharedPreferences
        // throws ClassCastException, and a default of an unsupported type returns an empty string.
        return when (defaultValue) {
            is String -> getPreferences(context).getString(key, defaultValue)!!
            is Boolean -> getPreferences(context).getBoolean(key, defaultValue)
            is Int -> getPreferences(context).getInt(key, defaultValue)
            else -> ""
        }
    }

    private fun getPreferences(context: Context): SharedPreferences {
        val appContext = context.applicationContext
        return appContext.getSharedPreferences("user_property", Context.MODE_PRIVATE)
    }
}
