package com.app.helper

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.app.main.MainApplication
import java.util.Locale

/*
 * Memory and storage figures for the home-screen widget.
 */

private const val GB = 1024.0 * 1024.0 * 1024.0

/**
 * getMemoryInfo fills the object passed in rather than returning one.
 */
private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
    val info = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
    return info
}

/**
 * Total RAM, e.g. "7.5GB".
 */
fun getTotalRam(): String? =
    String.format(Locale.US, "%.1fGB", memoryInfo(MainApplication.CONTEXT).totalMem / GB)

/**
 * Available RAM in MB.
 */
fun getSystemAvaialbeMemorySize(context: Context): Long = memoryInfo(context).availMem / (1024 * 1024)

/**
 * Total internal storage, e.g. "128.0GB".
 */
fun getToalAvailableInternalMemorySize(): String? {
    val stat = StatFs(Environment.getDataDirectory().path)
    // Block count times block size gives bytes, e.g. 31,250,000 blocks of 4096 bytes give
    // 128,000,000,000 bytes, printed as "119.2GB" in 1024-based units.
    return String.format(Locale.US, "%.1fGB", stat.blockCountLong * stat.blockSizeLong / GB)
}

/**
 * Free internal storage in MB.
 */
fun getAvailableInternalMemorySize(): Long {
    val stat = StatFs(Environment.getDataDirectory().path)
    // Counts only blocks the app may use, e.g. 1,000,000 blocks of 4096 bytes give 3906 MB.
    return stat.availableBlocksLong * stat.blockSizeLong / (1024 * 1024)
}

/**
 * value / divisor, e.g. MB to GB with 1024.
 */
fun getUnitValue(value: Long, divisor: Float): Double = value / divisor.toDouble()
