package com.common.util

/**
 * Surrounding spaces are trimmed first: " 3.5 " gives 3.5; "abc" and null give 0.0.
 */
object DoubleUtils {
    /**
     * The number in the text, or 0.0 when it holds none.
     */
    fun getDoubleValue(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
}
