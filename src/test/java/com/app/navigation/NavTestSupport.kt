package com.app.navigation

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.app.StartDevice
import com.example.base.DefaultExtension
import com.lxzj.bus.sxgj.navigation.R
import com.widget.tab.BottomTabBar
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device of the map tests (Xi'an, GPS on, permission granted) and the steps a user takes. */
object NavTestSupport {
    /**
     * The position every test expects the first location fix to report.
     */
    val XIAN = LatLng(34.2658, 108.9541)
    val app get() = RuntimeEnvironment.getApplication()

    fun device(gpsOn: Boolean = true, located: Boolean = true) {
        StartDevice.prepare(app)
        // Clearing this system property is how a test starts with no location fix.
        if (!located) System.clearProperty("amap.location")
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
    }

    fun tearDown() = StartDevice.tearDown()

    fun closeAll() = StartDevice.closeAll()

    /**
     * Idles after launch so the screen's posted start-up work has run.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = StartDevice.launch(cls, intent).also { idle() }

    /**
     * 200 ms of main-looper time with no stop condition.
     */
    fun idle() = StartDevice.idleUntil(200) { false }

    /**
     * Fails the test if done() is still false after 10 s, rather than carrying on.
     */
    fun waitFor(done: () -> Boolean) = check(StartDevice.idleUntil(10_000, done)) { "timed out" }

    /** The main screen with the map tab chosen, after its first location fix. */
    fun mapTab(waitFix: Boolean = true): MapFragment {
        val main = launch(DefaultExtension::class.java)
        // Child 1 of the bottom bar is the map tab.
        main.findViewById<BottomTabBar>(com.lxzj.bus.sxgj.base.R.id.bottom_tab_bar).getChildAt(1).performClick()
        idle()
        val map = main.supportFragmentManager.fragments.filterIsInstance<MapFragment>().single()
        // A marker appears only after a fix, so its presence marks the fix.
        if (waitFix) waitFor { map.aMap?.mapScreenMarkers?.isNotEmpty() == true }
        return map
    }

    /**
     * check fails when performClick returns false, i.e. the view has no click listener.
     */
    fun click(root: View, id: Int) = check(root.findViewById<View>(id).performClick())

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    fun toast(): String? = StartDevice.toast()

    /** Taps a button of the map tab and opens the route planner it starts. */
    fun openPlanner(map: MapFragment, buttonId: Int): NavigationFragment {
        click(map.requireView(), buttonId)
        val intent = shadowOf(map.requireActivity()).nextStartedActivity
        check(intent.component!!.className == NavigationActivity::class.java.name)
        return launch(NavigationActivity::class.java, intent).supportFragmentManager.fragments.filterIsInstance<NavigationFragment>().single()
    }

    /** Taps the end (or start) field, types [keyword] and picks the input tip titled [keyword]. */
    fun pick(nav: NavigationFragment, keyword: String, field: Int = R.id.navigation_et_navigation_end) {
        val root = nav.requireView()
        click(root, field)
        root.findViewById<TextView>(R.id.navigation_et_search).text = keyword
        val rv = root.findViewById<RecyclerView>(R.id.navigation_hkbzhmb_boobpu)
        val adapter = rv.adapter as com.zenvinex.adapter.SearchHistoryAdapter
        waitFor { adapter.data.any { it.title == keyword } }
        // Measures and lays out the list by hand at 1080 × 5000 px so that view holders exist for
        // the rows to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        // Fails on !! if the matching tip has no bound view holder.
        rv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.title == keyword })!!.itemView.performClick()
    }

    /** Waits for the plan panel and gives the texts of the shown plan tabs: type, time, distance. */
    fun plans(nav: NavigationFragment): List<List<String>> {
        val root = nav.requireView()
        waitFor { root.findViewById<View>(R.id.navigation_layout_plan).visibility == View.VISIBLE }
        return listOf(R.id.navigation_plan1, R.id.navigation_plan2, R.id.navigation_plan3)
            .map { root.findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
            .map { p -> listOf(R.id.navigation_tv_type, R.id.navigation_tv_time, R.id.navigation_tv_space).map { text(p, it) } }
    }

    fun metres(a: LatLng, b: LatLng) = AMapUtils.calculateLineDistance(a, b).toDouble()

    /** The planner's distance text for a length in metres. */
    fun km(m: Double) = String.format("%.1f公里", Math.round(m) / 1000.0)

    /** The planner's time text for a length in metres at a speed in km/h. */
    fun minutes(m: Double, kmh: Double): String {
        // Seconds at the given speed: 3000 m at 30 km/h is 360 s, "6分钟". Past an hour, 4000 s
        // gives "1小时6分钟".
        val s = Math.round(m / (kmh / 3.6))
        return if (s < 3600) "${s / 60}分钟" else "${s / 3600}小时${s % 3600 / 60}分钟"
    }
}
