package com.common.util

import android.content.Context
import android.content.SharedPreferences
import com.app.main.MainApplication

/**
 * The app's default key-value store.
 */
object SpUtils {
    private const val NAME = "sp_utils"

    /**
     * Fetched on each use; Android returns the same cached SharedPreferences for a name.
     */
    private val sp: SharedPreferences
        get() = MainApplication.CONTEXT.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Stores a Boolean, Int, Long or Float as itself and anything else as its text; null removes
     * the key.
     */
    fun set(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            // null removes the key. A Double or String is stored as text, so a Double reads back
            // as text.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The stored text, or "" when none is stored.
     */
    fun getString(key: String): String {
        // Reads a value of any stored type as text, e.g. a stored Int 5 gives "5".
        return sp.all[key]?.toString() ?: ""
    }
}
