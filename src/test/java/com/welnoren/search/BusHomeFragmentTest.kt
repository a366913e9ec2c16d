/*
 * Drives the home screen under Robolectric through the BusTestSupport helpers. Each test launches
 * the main activity and waits until its asynchronous loads fill the station list. It then clicks
 * views and checks text, adapter data, the next started intent, toasts, and shared stores such as
 * CityStore and BusCollectManager. Location tests set the amap.location system property, which
 * AMapLocationClient reads as the device position, and grant or withhold permission before
 * launching. setUp and tearDown wrap every test in BusTestSupport.device() and
 * BusTestSupport.tearDown().
 */
package com.welnoren.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.StartDevice
import com.app.adapter2.BusStationAdapter
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.launch
import com.welnoren.BusTestSupport.launchMain
import com.welnoren.BusTestSupport.nextStarted
import com.welnoren.BusTestSupport.row
import com.welnoren.BusTestSupport.text
import com.welnoren.BusTestSupport.toast
import com.welnoren.BusTestSupport.waitFor
import com.welnoren.data.BusCollectManager
import com.welnoren.data.CityStore
import com.welnoren.location.LocationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BusHomeFragmentTest {

    @Before
    fun setUp() = BusTestSupport.device()

    @After
    fun tearDown() = BusTestSupport.tearDown()

    /**
     * Reads the station names from the adapter's data rather than from drawn rows, so checks see
     * every loaded station, not only those on screen.
     */
    private fun stations(main: android.app.Activity): List<String?> =
        (main.findViewById<RecyclerView>(R.id.bus_rc_bus).adapter as BusStationAdapter).data.map { it.busStationName }

    @Test
    fun homeShowsTheCurrentCitysStationsAndWeather_andFollowsTheCityPicked() {
        val main = launchMain()
        // The weather and the station list load asynchronously, so the test waits for both before
        // asserting; waiting on one alone could let the other checks run against an empty view.
        waitFor { text(main, R.id.bus_tv_calendar_weather_tem) == "8°" && stations(main).isNotEmpty() }
        assertEquals("晴", text(main, R.id.bus_tv_calendar_weather_text))
        assertEquals("西安市", text(main, R.id.bus_tv_calendar_location))
        assertTrue(text(main, R.id.bus_tv_time).contains("月"))
        assertEquals(10, stations(main).size)
        assertTrue(stations(main).containsAll(listOf("西安火车站", "钟楼", "大雁塔")))

        main.findViewById<View>(R.id.bus_ll_top_location).performClick()
        // The click is expected to start the city picker; nextStarted() returns that intent and
        // launch() builds the activity from it, so the picker runs as the home screen started it.
        val picker = launch(CitySelectActivity::class.java, nextStarted())
        val list = picker.findViewById<RecyclerView>(R.id.bus_rv_choose_area)
        // The picker's list has a header row at position 0, so the data index of 宝鸡市 is one less
        // than its row, and row(list, baoji + 1) clicks that city's own row.
        val baoji = (list.adapter as com.app.adapter2.ChooseAreaAdapter).data.indexOfFirst { it.city == "宝鸡市" }
        row(list, baoji + 1).performClick()
        // Picking a city finishes the picker and stores the choice in CityStore; the home screen
        // then reloads, so the next wait expects the new city's weather and stations.
        assertTrue(picker.isFinishing)
        assertEquals("宝鸡市", CityStore.currenCity)
        waitFor { text(main, R.id.bus_tv_calendar_weather_tem) == "6°" && stations(main).contains("宝鸡火车站") }
        assertEquals("多云", text(main, R.id.bus_tv_calendar_weather_text))
        // 钟楼 belongs to the previous city, so its absence shows the list was replaced, not
        // appended to.
        assertFalse(stations(main).contains("钟楼"))
    }

    @Test
    fun aLineRowOpensItsDetail_andItsStarSavesOrRemovesIt() {
        val main = launchMain()
        waitFor { stations(main).isNotEmpty() }
        // Each station row holds its own nested list of lines; the test takes the first line of
        // the first station, expected to be 1路.
        val lines = row(main.findViewById(R.id.bus_rc_bus), 0).findViewById<RecyclerView>(R.id.bus_rc_line)
        val line = row(lines, 0)
        assertEquals("1路", (line.findViewById<android.widget.TextView>(R.id.bus_tv_name)).text.toString())
        line.performClick()
        val detail = nextStarted()
        assertEquals(BusLineDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("610100011001", detail.getStringExtra("busLineId"))
        assertEquals("029", detail.getStringExtra("cityCode"))

        // The star toggles: the first click saves the line with the toast 已收藏, and the saved entry
        // carries the current city's name.
        line.findViewById<View>(R.id.bus_im_un_collect).performClick()
        assertEquals("已收藏", toast())
        assertTrue(BusCollectManager.judgeBusIsCollect("029", "610100011001"))
        assertEquals("西安市", BusCollectManager.collectBusList().single().cityName)
        // the list is redrawn: the row now shows and sends the saved state
        val redrawn = row(row(main.findViewById(R.id.bus_rc_bus), 0).findViewById(R.id.bus_rc_line), 0)
        redrawn.findViewById<View>(R.id.bus_im_un_collect).performClick()
        assertEquals("已取消收藏", toast())
        assertFalse(BusCollectManager.judgeBusIsCollect("029", "610100011001"))
    }

    @Test
    fun aCityWithoutStationsShowsTheNoDataView_andAWeatherFailureSaysSo() {
        // Set before launch so the home screen starts on 上海市; the test then waits for the error
        // toast and expects the no-data view in place of the station list.
        CityStore.currenCity = "上海市"
        val main = launchMain()
        waitFor { toast() == "服务异常，请稍后重试" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bus_ll_bus_no_data).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bus_rc_bus).visibility)
    }

    @Test
    fun locatingFromTheOpenLocationBarMakesTheLocatedCityCurrent() {
        BusTestSupport.grantLocation()
        System.setProperty("amap.location", "34.3617,107.2373")
        val main = launchMain()
        waitFor { stations(main).isNotEmpty() }
        // everything is allowed, so the bar is hidden
        assertEquals(View.GONE, main.findViewById<View>(R.id.bus_ll_location).visibility)
        main.findViewById<View>(R.id.bus_tv_open).performClick()
        waitFor { stations(main).contains("宝鸡火车站") }
        assertEquals("宝鸡市", CityStore.currenCity)
    }

    @Test
    fun leavingWhileLocatingLeavesNoObserverForTheAnswer() {
        BusTestSupport.grantLocation()
        System.setProperty("amap.location", "34.3617,107.2373")
        val main = launchMain()
        waitFor { stations(main).isNotEmpty() }
        val observers = LocationHelper.getInstance().countObservers()
        main.findViewById<View>(R.id.bus_tv_open).performClick()
        // Tapping the open button starts locating and adds exactly one observer to LocationHelper;
        // closing all screens must remove it again.
        assertEquals(observers + 1, LocationHelper.getInstance().countObservers())
        StartDevice.closeAll()
        assertEquals(observers, LocationHelper.getInstance().countObservers())
        BusTestSupport.idle() // the location answer comes after the page has gone
    }

    @Test
    fun withoutPermissionTheOpenLocationBarAsksForIt_thenLocates() {
        System.setProperty("amap.location", "34.3617,107.2373")
        val main = launchMain()
        waitFor { stations(main).isNotEmpty() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bus_ll_location).visibility)
        main.findViewById<View>(R.id.bus_tv_open).performClick()
        BusTestSupport.idle()
        val request = org.robolectric.Shadows.shadowOf(main).lastRequestedPermission
        BusTestSupport.grantLocation()
        // IntArray(n) is filled with 0, which is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        waitFor { stations(main).contains("宝鸡火车站") }
        assertEquals("宝鸡市", CityStore.currenCity)
    }

    @Test
    fun withGpsOffTheOpenLocationBarShows_andOffersTheLocationSettings() {
        BusTestSupport.device(gpsOn = false)
        val main = launchMain()
        waitFor { stations(main).isNotEmpty() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bus_ll_location).visibility)
        main.findViewById<View>(R.id.bus_tv_open).performClick()
        BusTestSupport.idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.bus_tv_start).performClick()
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().action)
    }
}
