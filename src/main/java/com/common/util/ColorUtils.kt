package com.common.util

import android.graphics.Color

/**
 * Color.parseColor throws IllegalArgumentException for an unknown or malformed text.
 */
object ColorUtils {
    /**
     * The colour int of a "#RRGGBB" or "#AARRGGBB" text.
     */
    @JvmStatic
    fun getColor(color: String): Int = Color.parseColor(color)
}
