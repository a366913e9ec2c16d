package com.qualetia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.androidx.utils.PlateMmkvUtils
import com.app.helper.AppConstants

/**
 * The pin callback of showAppWidget: once the launcher has placed the widget, stores that it
 * exists and draws it.
 */
class AppWgBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, so the flag is stored only when the pin callback carries
        // ACTION_CREATE_WG_ONE.
        if (intent.action == ACTION_CREATE_WG_ONE) {
            PlateMmkvUtils.set(AppConstants.KEY_IS_CREATE_WG, true)
            updateAppWidget(context)
        }
    }
}
