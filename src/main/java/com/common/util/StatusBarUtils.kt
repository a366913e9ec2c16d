package com.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtils {

    /**
     * Pads the view's top by the status bar height so it is not drawn under the bar; null does
     * nothing.
     */
    fun setPaddingSmart(context: Context, view: View?) {
        // Only an Activity can host ImmersionBar; any other context does nothing.
        if (view == null || context !is Activity) return
        ImmersionBar.setTitleBar(context, view)
    }

    /**
     * dark draws dark status bar icons (for light pages), otherwise light ones.
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        // init applies the setting to the activity's window right away.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
