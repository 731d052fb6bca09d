/*
 * Property delegate that keeps a value in the default SharedPreferences under the property's name.
 * Strings, Booleans, Ints, Longs and Floats use the matching preference type. Any other value is
 * saved as a JSON string through the TypeConverter and read back through it.
 */
package com.calnolor.framework.core.json

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(val context: Context, private val defaultValue: T, private val serializer: TypeConverter<T>?) : ReadWriteProperty<Any?, T> {
    val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val res: Any? = with(prefs) {
            when (defaultValue) {
                is String -> getString(property.name, defaultValue)
                is Boolean -> getBoolean(property.name, defaultValue)
                is Int -> getInt(property.name, defaultValue)
                is Long -> getLong(property.name, defaultValue)
                is Float -> getFloat(property.name, defaultValue)
                else -> {
                    // For complex types the default itself is not returned: a missing key parses
                    // "[]" for lists and arrays and "{}" for anything else.
                    serializer?.fromJson(getString(property.name, if(defaultValue is List<*> || defaultValue is Array<*>) "[]" else "{}")) as Any
                }
            }
        }

        return res as T
    }

    @SuppressLint("CommitPrefEdits")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is String -> putString(property.name, value)
            is Boolean -> putBoolean(property.name, value)
            is Int -> putInt(property.name, value)
            is Long -> putLong(property.name, value)
            is Float -> putFloat(property.name, value)
            else -> {
                putString(property.name, serializer?.toJson(value))
            }
        }
    }.apply()

}
