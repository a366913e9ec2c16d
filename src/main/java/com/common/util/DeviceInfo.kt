/*
 * Reads device identifiers: the manufacturer from Build, and ANDROID_ID through the app context.
 * Both return empty text instead of null.
 */
package com.common.util

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.app.main.MainApplication

object DeviceInfo {

    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    /**
     * The device's ANDROID_ID, or "" when it has none.
     */
    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String {
        // On Android 8 and later, ANDROID_ID differs per app signing key and user.
        return Settings.Secure.getString(MainApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
