/*
 * Pins the widget through showAppWidget and checks the RAM and storage figures it draws from
 * shadowed ActivityManager and StatFs values. The ProviderUpdates shadow routes a provider-wide
 * updateAppWidget to every widget id the provider owns, so the views the app pushes can be read
 * back with getViewFor for the single pinned id.
 */
package com.qualetia

import android.app.ActivityManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import com.lxzj.bus.sxgj.base.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetTest.ProviderUpdates::class])
class WidgetTest {

    /** The system's widget service: an update for a provider reaches each of its widgets. */
    @Implements(AppWidgetManager::class)
    class ProviderUpdates : ShadowAppWidgetManager() {
        /**
         * Forwards to the id-array overload with all of the provider's ids; with nothing pinned
         * the array is empty and no widget is updated.
         */
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) =
            updateAppWidget(getAppWidgetIds(provider), views)
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun pinnedWidgetShowsRamAndStorageWithTheirBars() {
        val app = RuntimeEnvironment.getApplication()
        // 8 GB of RAM with 2 GB free; 64 GB of storage with 16 GB free
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 2L shl 30 }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        // Block count for 64 GB at the shadow's block size; a quarter is registered as free and as
        // available, which is 16 GB.
        val blocks = ((64L shl 30) / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks / 4, blocks / 4)
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)

        assertTrue(showAppWidget(app))
        shadowOf(Looper.getMainLooper()).idle()
        // the pin callback carries the mutability flag that Android 12 and later require
        val callback = PendingIntent.getBroadcast(app, 0, Intent(ACTION_CREATE_WG_ONE), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        assertTrue(callback != null && shadowOf(callback).flags and PendingIntent.FLAG_IMMUTABLE != 0)

        val id = manager.getAppWidgetIds(ComponentName(app, AppWidget::class.java)).single()
        val view = shadowOf(manager).getViewFor(id)
        assertEquals("8.0GB", view.findViewById<TextView>(R.id.tv_clear).text.toString())
        // Each bar is checked against the shadowed figures: 2 of 8 GB gives 25 on the RAM bar, and
        // 64 minus 16 of 64 GB gives 75 on the storage bar.
        assertEquals(25, view.findViewById<ProgressBar>(R.id.clear_progressbar).progress)
        assertEquals("64.0GB", view.findViewById<TextView>(R.id.tv_speed).text.toString())
        assertEquals(75, view.findViewById<ProgressBar>(R.id.speed_progressbar).progress)
    }
}
