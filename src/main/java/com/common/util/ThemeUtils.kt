/*
 * Reads the theme's select_text_cl color and falls back to colorAccent when the theme does not set
 * it.
 */
package com.common.util

import android.content.Context
import com.lxzj.bus.sxgj.base.R

object ThemeUtils {

    fun getTextColor(context: Context): Int {
        val attrs = intArrayOf(
                R.attr.select_text_cl
        )
        val ta = context.theme.obtainStyledAttributes(attrs)
        val color = ta.getColor(0, context.resources.getColor(R.color.colorAccent))
        // The color is read before recycling, because the TypedArray must not be used after
        // recycle.
        ta.recycle()
        return color
    }
}
