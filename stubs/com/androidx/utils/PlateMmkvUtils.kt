// Replacement for the maker's helper com.androidx.utils.PlateMmkvUtils (not served): a key-value
// store, here on SharedPreferences of the context held by PlateContextUtils.
package com.androidx.utils

import android.content.Context
import android.content.SharedPreferences

object PlateMmkvUtils {
    private const val NAME = "plate_mmkv"

    private val prefs: SharedPreferences
        get() = PlateContextUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)
}
