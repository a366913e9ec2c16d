/*
 * Serialises objects to JSON with one shared Gson; null gives "null".
 */
package com.common.util

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun objectToString(obj: Any?): String = gson.toJson(obj)
}
