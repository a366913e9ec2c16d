/*
 * Caches one wrapper per preferences file name, so repeated getInstance calls with the same name
 * share one SharedPreferences handle. Writes go through apply, and reads fall back to a default.
 */
package com.common.util

import android.content.Context
import android.content.SharedPreferences
import com.app.main.MainApplication

/**
 * A named key-value store; getInstance() without a name is the app's default one.
 */
class SpHelper private constructor(name: String) {

    private val sp: SharedPreferences =
        MainApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        private const val DEFAULT_NAME = "sp_helper"
        // Reads and writes happen only inside synchronized in getInstance, because HashMap alone
        // is not thread-safe.
        private val instances = HashMap<String, SpHelper>()

        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = DEFAULT_NAME): SpHelper = synchronized(instances) {
            instances.getOrPut(name) { SpHelper(name) }
        }
    }

    fun put(key: String, value: Boolean) {
        // apply returns at once and writes to disk in the background; a read right after still
        // sees the new value.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    /**
     * A null stored value and a missing key both give "".
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""
}
