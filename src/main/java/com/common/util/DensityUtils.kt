package com.common.util

import android.content.res.Resources

/**
 * Uses the system display density, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
 */
object DensityUtils {
    /**
     * dp to pixels on this screen, rounded.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
