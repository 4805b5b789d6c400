/*
 * A base class for preference holders. A subclass names its SharedPreferences file through
 * prefName, and the factory functions return property delegates that read and write typed values
 * in that file. Each delegate uses the Kotlin property's name as its key, so renaming a property
 * makes it read a different stored value. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background.
 */
package com.obtetro.coloringbynumber.spf

import android.content.Context
import android.content.SharedPreferences
import com.obtetro.coloringbynumber.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class SPFDelegate {

    abstract val prefName: String

    /**
     * Lazy, so prefName is first read after the subclass has initialised it. App._instance must
     * already be set when a preference is first accessed.
     */
    val preferences: SharedPreferences by lazy {
        App._instance.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /**
     * The delegates cache nothing; every read goes to preferences, and a missing key returns
     * defaultValue.
     */
    fun booleanPref(defaultValue: Boolean): ReadWriteProperty<Any, Boolean> =
        object : ReadWriteProperty<Any, Boolean> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                preferences.getBoolean(property.name, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
                preferences.edit().putBoolean(property.name, value).apply()
        }

    fun floatPref(defaultValue: Float): ReadWriteProperty<Any, Float> =
        object : ReadWriteProperty<Any, Float> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                preferences.getFloat(property.name, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) =
                preferences.edit().putFloat(property.name, value).apply()
        }

    fun intPref(defaultValue: Int = 0): ReadWriteProperty<Any, Int> =
        object : ReadWriteProperty<Any, Int> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                preferences.getInt(property.name, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
                preferences.edit().putInt(property.name, value).apply()
        }

    fun longPref(defaultValue: Long = 0): ReadWriteProperty<Any, Long> =
        object : ReadWriteProperty<Any, Long> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                preferences.getLong(property.name, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) =
                preferences.edit().putLong(property.name, value).apply()
        }

    /**
     * Writing null removes the key, so the next read returns defaultValue. For example, with a
     * default of "a", setting null and then reading gives "a".
     */
    fun stringPref(defaultValue: String? = null): ReadWriteProperty<Any, String?> =
        object : ReadWriteProperty<Any, String?> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                preferences.getString(property.name, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) =
                preferences.edit().putString(property.name, value).apply()
        }
}
