package com.qualetia

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.androidx.utils.PlateMmkvUtils
import com.app.helper.getAvailableInternalMemorySize
import com.app.helper.getSystemAvaialbeMemorySize
import com.app.helper.getToalAvailableInternalMemorySize
import com.app.helper.getTotalRam
import com.app.helper.getUnitValue
import com.common.util.DoubleUtils
import com.common.util.MathUtils
import com.lxzj.bus.sxgj.base.R

internal const val ACTION_CREATE_WG_ONE = "creat_wg_one"


var createWpReceiver: AppWgBroadcastReceiver? = null
private var appWidgetManager: AppWidgetManager? = null

/**
 * Registers a receiver for ACTION_CREATE_WG_ONE once, then asks the launcher to pin the widget;
 * returns the manager's answer, or false if anything throws.
 */
fun showAppWidget(context: Context): Boolean {
    appWidgetManager = AppWidgetManager.getInstance(context)
    try {
        val myProvider = ComponentName(context, AppWidget::class.java)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CREATE_WG_ONE)
        // The receiver must be registered before the pin request, since the launcher fires the
        // success callback as a broadcast with this action. Android 14 needs the exported flag for a
        // receiver of a broadcast that is not the system's. One receiver, on the application
        // context, serves every call.
        if (createWpReceiver == null) {
            val receiver = AppWgBroadcastReceiver()
            ContextCompat.registerReceiver(context.applicationContext, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
            createWpReceiver = receiver
        }
        val intent = Intent()
        intent.action = ACTION_CREATE_WG_ONE
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls instead of
        // stacking new ones; Android 12 and later also require FLAG_IMMUTABLE (or FLAG_MUTABLE).
        val successCallback = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return appWidgetManager!!.requestPinAppWidget(myProvider, null, successCallback)

    } catch (e: Exception) {
    }
    return false
}

fun updateAppWidget(context: Context) {
    // Does nothing until the "isCreateWg" flag is stored as true.
    if (PlateMmkvUtils.getBoolean("isCreateWg")) {
        val thisWidget = ComponentName(context, AppWidget::class.java)
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_widget_one)

        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val contentPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.ry_content, contentPendingIntent)

        //计算内存

        val totalRam = getTotalRam()
        // Strips the "GB" suffix so the total RAM text parses as a number in GB.
        var totalRamDouble = DoubleUtils.getDoubleValue(totalRam?.replace("GB", ""))
        var availableRamMb = getSystemAvaialbeMemorySize(context)
        // Converts available memory with a 1024 divisor so it is in the same unit as
        // totalRamDouble before subtracting.
        var availableRam = getUnitValue(availableRamMb, 1024f)

        // Used fraction, rounded to 2 places, e.g. total 8.0 and free 2.0 gives 0.75.
        var percent = MathUtils.div(totalRamDouble - availableRam, totalRamDouble, 2)

        remoteViews.setTextViewText(R.id.tv_clear, totalRam)
        // Bar shows the free share: 100 - 0.75 * 100 = 25.
        remoteViews.setProgressBar(R.id.clear_progressbar, 100, MathUtils.sub(100.0, percent * 100).toInt(), false)

        //计算内部存储
        var phoneInside = getToalAvailableInternalMemorySize()

        var phoneInsideDouble = DoubleUtils.getDoubleValue(phoneInside?.replace("GB", ""))
        var surplusStorage = getUnitValue(getAvailableInternalMemorySize(), 1024f)

        var percentSpeed = MathUtils.div(phoneInsideDouble - surplusStorage, phoneInsideDouble, 2)

        remoteViews.setTextViewText(R.id.tv_speed, phoneInside)
        // Unlike the RAM bar, this bar shows the used share directly.
        remoteViews.setProgressBar(R.id.speed_progressbar, 100, (percentSpeed * 100).toInt(), false)

        var appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(thisWidget, remoteViews)
    }
}
