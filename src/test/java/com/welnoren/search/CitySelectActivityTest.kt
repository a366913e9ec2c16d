/*
 * Drives the city picker, opened with keyType 1, through its A-to-Z list, letter side bar, text
 * search and locating. Row 0 of the list is a header holding the located city and the hot-city
 * grid, so city i sits at row i + 1. The text search highlights its matches, and locating starts
 * from the header. Picking a city in any of these ways stores it in CityStore and finishes the
 * picker.
 */
package com.welnoren.search

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.StartDevice
import com.app.adapter2.ChooseAreaAdapter
import com.app.adapter2.SearchHighlightAdapter
import com.belvotia.provider.CityBean
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.app
import com.welnoren.BusTestSupport.launch
import com.welnoren.BusTestSupport.row
import com.welnoren.BusTestSupport.toast
import com.welnoren.BusTestSupport.waitFor
import com.welnoren.data.CityStore
import com.welnoren.location.LocationHelper
import com.welnoren.widget.LetterSideBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CitySelectActivityTest {

    @Before
    fun setUp() = BusTestSupport.device()

    @After
    fun tearDown() = BusTestSupport.tearDown()

    private fun picker() = launch(CitySelectActivity::class.java, Intent(app, CitySelectActivity::class.java).putExtra("keyType", 1))

    @Test
    fun citiesAreListedFromAToZ_theLetterBarJumps_andAHotCityBecomesCurrent() {
        val picker = picker()
        val list = picker.findViewById<RecyclerView>(R.id.bus_rv_choose_area)
        val cities = (list.adapter as ChooseAreaAdapter).data
        // Sorting the pinyin values and comparing them with the list as given shows the adapter
        // already holds the cities in pinyin order.
        assertEquals(cities.map { it.pinyin!! }.sorted(), cities.map { it.pinyin })
        assertEquals("A", row(list, 1).findViewById<TextView>(R.id.bus_tv_item_choose_area_letter).text.toString())
        assertEquals("陕西省", row(list, 1).findViewById<TextView>(R.id.bus_tv_item_choose_area_province).text.toString())

        // touch the bar at "H" (the 8th of 26 letters): the first H city, 杭州市, comes to the top
        val bar = picker.findViewById<LetterSideBar>(R.id.bus_sb_choose_area)
        // The bar gets a 2600 px height, so each of the 26 letters has 100 px; y = 750 lies in the
        // 700–800 band, the eighth letter.
        bar.layout(0, 0, 60, 2600)
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 750f, 0))
        assertEquals("H", picker.findViewById<TextView>(R.id.bus_tv_selected_letter).text.toString())
        // The list must be laid out again after the jump before findFirstVisibleItemPosition
        // reports the new top row; top - 1 turns that row into a data index.
        BusTestSupport.layout(list, 400)
        val top = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals("杭州市", cities[top - 1].city)

        // the hot cities of the header
        list.scrollToPosition(0)
        BusTestSupport.layout(list)
        waitFor { picker.supportFragmentManager.fragments.any { it is HotCityFragment && it.view != null } }
        val grid = picker.supportFragmentManager.fragments.first { it is HotCityFragment }.requireView()
            .findViewById<RecyclerView>(R.id.bus_recyclerView)
        val hotCities = (grid.adapter as HotCityFragment.HotCityAdapter).data.map { it.city }
        assertTrue(hotCities.containsAll(listOf("北京市", "西安市", "宝鸡市")))
        // The hot city equal to the current city, 西安市 here, is drawn selected.
        assertTrue(row(grid, hotCities.indexOf("西安市")).findViewById<TextView>(R.id.bus_textView).isSelected)
        row(grid, hotCities.indexOf("北京市")).performClick()
        assertEquals("北京市", CityStore.currenCity)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun searchShowsMatchingCitiesHighlighted_andRejectsAGenericWord() {
        val picker = picker()
        val input = picker.findViewById<EditText>(R.id.bus_etAddress)
        val results = picker.findViewById<RecyclerView>(R.id.bus_rvSearchAddress)
        // The lone word 市 is refused with a toast and leaves the result list hidden.
        input.setText("市")
        assertEquals("请输入具体城市名称", toast())
        assertEquals(View.GONE, results.visibility)

        input.setText("宝鸡")
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(listOf("宝鸡市"), (results.adapter as SearchHighlightAdapter).data.map(CityBean::city))
        // The label joins city and province with a middle dot; the span starting at 0 colours the
        // match in #2AA8FF from its first character.
        val shown = row(results, 0).findViewById<TextView>(R.id.bus_textView).text as Spanned
        assertEquals("宝鸡市·陕西省", shown.toString())
        val span = shown.getSpans(0, shown.length, ForegroundColorSpan::class.java).first { shown.getSpanStart(it) == 0 }
        assertEquals(Color.parseColor("#2AA8FF"), span.foregroundColor)

        // Pinyin input works too: xi matches 西安市 and 咸阳市, listed in that order, and row 1 picks
        // 咸阳市.
        input.setText("xi")
        assertEquals(listOf("西安市", "咸阳市"), (results.adapter as SearchHighlightAdapter).data.map(CityBean::city))
        row(results, 1).performClick()
        assertEquals("咸阳市", CityStore.currenCity)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun locatingTakesTheLocatedCity() {
        BusTestSupport.grantLocation()
        System.setProperty("amap.location", "39.9042,116.4074")
        val observers = LocationHelper.getInstance().countObservers()
        val picker = picker()
        // Row 0 is the header; clicking its failed-location label starts locating, and
        // AMapLocationClient answers with the position set above, which should resolve to 北京市.
        row(picker.findViewById(R.id.bus_rv_choose_area), 0).findViewById<View>(R.id.bus_tvLocationFailed).performClick()
        waitFor { picker.isFinishing }
        assertEquals("北京市", CityStore.currenCity)
        // the finished screen is no longer told of locations
        StartDevice.closeAll()
        assertEquals(observers, LocationHelper.getInstance().countObservers())
    }

    @Test
    fun aFailedLocationWithGpsOffOffersTheLocationSettings() {
        BusTestSupport.grantLocation()
        BusTestSupport.device(gpsOn = false)
        val picker = picker()
        val label = row(picker.findViewById(R.id.bus_rv_choose_area), 0).findViewById<TextView>(R.id.bus_tvLocationFailed)
        label.performClick()
        // The failure shows in the label itself, as a toast and as a dialog whose bus_tv_start
        // button leads to the location settings, as in the home-screen test.
        waitFor { label.text.toString() == "GPS未打开" }
        assertEquals("请打开系统定位开关", toast())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bus_tv_start) != null)
    }
}
