package com.welnoren

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.StartDevice
import com.example.base.DefaultExtension
import com.stub.backend.BackendServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the bus tests share: a device with a network, GPS and the backend replacement, activities
 * closed after each test, and waiting on the main looper for the backend and the search stand-in.
 */
object BusTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun device(gpsOn: Boolean = true) {
        // Started first so screens opened afterwards can reach it.
        BackendServer.start()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // Wi-Fi as the active network's transport, so the app sees itself online.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Passing false lets a test cover the path where GPS is off.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
    }

    /**
     * Coarse and fine are both granted, since location requests may check either.
     */
    fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = StartDevice.launch(cls, intent)

    fun launchMain(): DefaultExtension = launch(DefaultExtension::class.java)

    fun tearDown() = StartDevice.tearDown()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until cond holds; the backend answers on OkHttp's threads. */
    fun waitFor(cond: () -> Boolean) = check(StartDevice.idleUntil(30_000, cond)) { "timed out" }

    fun text(root: Activity, id: Int): String = root.findViewById<TextView>(id).text.toString()

    fun toast(): String? = StartDevice.toast()

    /**
     * Takes the intent off the application's record, so each call returns a different start; the
     * non-null return type fails the test if nothing was started.
     */
    fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    fun layout(rv: RecyclerView, height: Int = 1800) {
        // RecyclerView creates view holders only once laid out; 1080 by 1800 fits the short lists
        // these tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
    }

    /** The item view at an adapter position, laid out first. */
    fun row(rv: RecyclerView, position: Int): View {
        layout(rv)
        // !! fails the test if the position was not laid out or lies beyond the list.
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
