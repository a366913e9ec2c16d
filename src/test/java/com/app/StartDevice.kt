package com.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.stub.backend.BackendServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The device the app starts on here: the backend replacement running, a Wi-Fi network, GPS on at
 * a position in Xi'an, and location permission granted.
 */
object StartDevice {
    /**
     * Holds every screen opened by launch, in order, so closeAll can shut them newest first.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    fun prepare(app: Application) {
        BackendServer.start()
        // The position comes from this system property, and tearDown clears it so later tests do
        // not inherit it.
        System.setProperty("amap.location", "34.2658,108.9541")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network reports Wi-Fi with internet, so the app sees itself as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    /** Runs the main looper (and lets the backend's and stand-ins' threads answer) until [done]. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idle runs only tasks already queued, and the sleep lets other threads post their
            // answers.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // Returns false after the timeout, and callers assert on it.
        return false
    }

    /** The texts of the TextViews shown under [view], in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        // isShown is false when any parent is hidden, so a hidden group drops its whole subtree.
        // Blank texts are left out.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens a screen as the system does and keeps it to be closed by [closeAll]. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        // Runs the work that setup posted, so the returned screen has finished starting.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** Closes every screen opened, as leaving the app does. */
    fun closeAll() {
        // Closes newest first. runCatching keeps one failing close from stopping the rest.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    /** After a test: screens closed, no position set, Koin stopped for the next app start. */
    fun tearDown() {
        closeAll()
        System.clearProperty("amap.location")
        // Koin is stopped so the next Application can start it again.
        stopKoin()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
