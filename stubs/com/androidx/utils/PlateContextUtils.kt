// Replacement for the maker's helper com.androidx.utils.PlateContextUtils (not served): holds the
// application context for the other helpers.
package com.androidx.utils

import android.content.Context

object PlateContextUtils {
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context =
        context ?: throw IllegalStateException("PlateContextUtils.setContext was not called")
}
