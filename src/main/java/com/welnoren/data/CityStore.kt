package com.welnoren.data

import com.common.util.SpUtils

/**
 * 当前城市, kept across launches; 西安市 until a city is picked or located.
 */
object CityStore {
    private const val KEY_CURRENT_CITY = "bus_current_city"
    private const val DEFAULT_CITY = "西安市"

    var currenCity: String
        get() {
            val city = SpUtils.getString(KEY_CURRENT_CITY)
            // A stored "" also falls back to 西安市, so setting "" restores the default.
            return if (city.isNullOrEmpty()) DEFAULT_CITY else city
        }
        set(value) {
            SpUtils.set(KEY_CURRENT_CITY, value)
        }
}
