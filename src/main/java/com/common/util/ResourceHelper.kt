package com.common.util

import android.content.Context

object ResourceHelper {
    /**
     * The id of the mipmap or drawable of that name, or 0 when there is none.
     */
    fun getImgResId(context: Context, name: String): Int {
        // mipmap is searched first, so it wins when a drawable has the same name.
        val id = context.resources.getIdentifier(name, "mipmap", context.packageName)
        return if (id != 0) id else context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}
