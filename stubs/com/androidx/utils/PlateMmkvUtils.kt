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
    fun set(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)
}
