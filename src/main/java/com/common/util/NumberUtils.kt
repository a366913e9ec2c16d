/*
 * Tells whether a string parses as an Int, or as a Double written with a decimal point.
 */
package com.common.util

object NumberUtils {
    fun isNumber(value: String?): Boolean {
        return isInteger(value!!) || isDouble(value)
    }

    private fun isInteger(value: String): Boolean {
        return try {
            value.toInt()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    private fun isDouble(value: String): Boolean {
        return try {
            value.toDouble()
            // A value that parses but has no dot, such as "1e3" or an integer too large for Int,
            // is rejected.
            value.contains(".")
        } catch (e: NumberFormatException) {
            false
        }
    }
}
