package com.common.util

import com.app.main.MainApplication

object AppInfo {
    /**
     * The versionName of the installed app.
     */
    fun getAppVersionName(): String {
        val context = MainApplication.CONTEXT
        // A missing versionName gives "".
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
