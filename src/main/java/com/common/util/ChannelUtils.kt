/*
 * Each check calls getChannel again, so every call reads the manifest meta-data anew. The checks
 * only compare the text.
 */
package com.common.util

import android.content.Context
import android.content.pm.PackageManager
import com.app.helper.AppConstants

/**
 * The distribution channel, from the manifest meta-data "UMENG_CHANNEL" ("" when none is set).
 */
object ChannelUtils {

    fun getChannel(context: Context): String {
        // If the package lookup throws, the result is "", and isEndsWithLm is then false.
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // get() accepts any meta-data type, so a numeric channel value also comes back as
            // text.
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun isBaidu(context: Context): Boolean = getChannel(context) == AppConstants.CHANNEL_BAIDU

    fun isVivo(context: Context): Boolean = getChannel(context) == AppConstants.CHANNEL_VIVO

    fun isEndsWithLm(context: Context): Boolean = getChannel(context).endsWith("lm")
}
