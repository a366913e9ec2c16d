package com.qualetia

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * The home-screen widget showing memory and storage use; every update redraws it through
 * updateAppWidget.
 */
class AppWidget : AppWidgetProvider() {

    /**
     * appWidgetIds is not used: updateAppWidget takes only the context, so every update redraws
     * the same way.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateAppWidget(context)
    }
}
