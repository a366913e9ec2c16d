/*
 * Drives the route planner end to end: a mode button on the map tab starts NavigationActivity,
 * pick types a keyword and taps the matching input tip, and plans reads the visible plan tabs.
 * Expected time and distance come from the straight-line distance between XIAN and a point in
 * places, passed through minutes and km at a fixed speed per mode. Starting navigation is checked
 * through AmapNaviPage's last shown parameters for car, ride and walk, and through a
 * BusRouteDetailActivity intent for buses. Further tests cover history, swapping ends, the home
 * address, failures and leaving while a bus search is pending.
 */
package com.app.navigation

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviType
import com.amap.api.services.route.BusPath
import com.app.navigation.NavTestSupport.XIAN
import com.app.navigation.NavTestSupport.click
import com.app.navigation.NavTestSupport.device
import com.app.navigation.NavTestSupport.idle
import com.app.navigation.NavTestSupport.km
import com.app.navigation.NavTestSupport.launch
import com.app.navigation.NavTestSupport.mapTab
import com.app.navigation.NavTestSupport.metres
import com.app.navigation.NavTestSupport.minutes
import com.app.navigation.NavTestSupport.openPlanner
import com.app.navigation.NavTestSupport.pick
import com.app.navigation.NavTestSupport.plans
import com.app.navigation.NavTestSupport.text
import com.app.navigation.NavTestSupport.toast
import com.app.navigation.NavTestSupport.waitFor
import com.lxzj.bus.sxgj.navigation.R
import com.norterio.store.SearchAddressStore
import com.zenvinex.adapter.SearchHistoryAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutePlannerTest {
    /**
     * The keywords the tests type, each mapped to the point its first plan must end at; every
     * expected time and distance is derived from these.
     */
    private val places = mapOf(
        "大雁塔" to LatLng(34.2196, 108.964), "西安北站" to LatLng(34.377, 108.939),
        "钟楼" to LatLng(34.2612, 108.9427), "西安火车站" to LatLng(34.279, 108.962),
        "回民街" to LatLng(34.2645, 108.9405), "陕西历史博物馆" to LatLng(34.2245, 108.9545)
    )

    /**
     * Every test starts on the located device at XIAN with GPS on.
     */
    @Before
    fun setUp() = device()

    @After
    fun tearDown() = NavTestSupport.tearDown()

    /** Plans to each end in the mode the button opens and checks the first plan against the points. */
    private fun planTwice(button: Int, kmh: Double, ends: List<String>, naviType: AmapNaviType, ride: Boolean = false): NavigationFragment {
        val nav = openPlanner(mapTab(), button)
        val root = nav.requireView()
        // Only ride mode shows the ride-type bar.
        if (ride) assertEquals(View.VISIBLE, root.findViewById<View>(R.id.navigation_fl_biking_type).visibility)
        val shown = ends.map { end ->
            pick(nav, end)
            assertEquals(end, text(root, R.id.navigation_et_navigation_end))
            // Worked example: for m = 5000 at 30 km/h, minutes gives round(5000 / 8.33) = 600 s,
            // so "10分钟", and km gives 5000 / 1000 as "5.0公里".
            val m = metres(XIAN, places.getValue(end))
            val first = plans(nav).first()
            // drop(1) skips the type text, leaving time and distance.
            assertEquals(listOf(minutes(m, kmh), km(m)), first.drop(1))
            if (ride) {
                // Picking the common ride type sets rideType to 1 and leaves the first plan's
                // texts unchanged.
                root.findViewById<View>(R.id.navigation_common).performClick()
                assertEquals(1, nav.rideType)
                assertEquals(first, plans(nav).first())
            }
            click(root, R.id.navigation_btn_start)
            // lastShown holds the parameters of the last navigation page shown, so the mode and
            // both ends are checked without a real navigation screen.
            val params = AmapNaviPage.getInstance().lastShown
            assertEquals(naviType, params.naviType)
            assertEquals(places.getValue(end), params.end.coordinate)
            assertEquals(XIAN, params.start.coordinate)
            first
        }
        // Two different ends must give different first plans, so a plan left over from the first
        // end fails here.
        assertNotEquals(shown[0], shown[1])
        return nav
    }

    @Test
    fun carPlansThreeRoutesTabsFollowTheChoiceAndNavigationStarts() {
        val nav = planTwice(R.id.navigation_tv_jc, 30.0, listOf("大雁塔", "西安北站"), AmapNaviType.DRIVER)
        assertEquals(3, plans(nav).size)
        val tabs = listOf(R.id.navigation_plan1, R.id.navigation_plan2, R.id.navigation_plan3).map { nav.requireView().findViewById<View>(it) }
        tabs[2].performClick()
        assertEquals(listOf(false, false, true), tabs.map { it.isSelected })
        // The chosen route is drawn 15 wide and the others 8.
        assertEquals(listOf(8f, 8f, 15f), nav.aMap!!.polylines.map { it.width })
        tabs[1].performClick()
        assertEquals(listOf(false, true, false), tabs.map { it.isSelected })
    }

    @Test
    fun rideWithRideTypePlansAndNavigates() {
        // Rides are expected at 15 km/h, and the ride-type bar is checked on every end.
        planTwice(R.id.navigation_tv_qx, 15.0, listOf("钟楼", "西安火车站"), AmapNaviType.RIDE, ride = true)
    }

    @Test
    fun walkPlansAndNavigates() {
        // Walking is expected at 4.5 km/h.
        planTwice(R.id.navigation_tv_bx, 4.5, listOf("回民街", "陕西历史博物馆"), AmapNaviType.WALK)
    }

    @Test
    fun busPlansShowFareAndStartNavigationOpensTheChosenPlansSteps() {
        val nav = openPlanner(mapTab(), R.id.navigation_tv_gj)
        val lines = listOf("大雁塔", "西安火车站").map { end ->
            pick(nav, end)
            val shown = plans(nav)
            // Bus plan tabs show a fare ending in " 元" as their type text.
            assertTrue(shown.all { it[0].endsWith(" 元") })
            // The last shown plan is chosen so the detail screen must show the chosen plan, not
            // simply the first.
            val index = shown.size - 1
            nav.requireView().findViewById<View>(listOf(R.id.navigation_plan1, R.id.navigation_plan2, R.id.navigation_plan3)[index]).performClick()
            click(nav.requireView(), R.id.navigation_btn_start)
            val intent = shadowOf(nav.requireActivity()).nextStartedActivity
            assertEquals(BusRouteDetailActivity::class.java.name, intent.component!!.className)
            // The chosen BusPath travels as a parcelable extra, and its bus lines set the rows the
            // detail list must contain.
            val path = intent.getParcelableExtra<BusPath>("myRouteDetail")!!
            val detail = launch(BusRouteDetailActivity::class.java, intent)
            assertEquals("路线详情", text(detail.window.decorView, R.id.navigation_tv_title))
            val list = detail.findViewById<ListView>(R.id.navigation_main_listview)
            val rows = (0 until list.adapter.count).map { i ->
                list.adapter.getView(i, null, list).findViewById<TextView>(R.id.navigation_tv_step_title).text.toString()
            }
            // Every bus line of every step should give one row "乘坐 " plus its name, in step order;
            // other rows are ignored by the filter.
            val rides = path.steps.flatMap { it.busLines }.map { "乘坐 " + it.busLineName }
            assertTrue(rides.isNotEmpty())
            assertEquals(rides, rows.filter { it.startsWith("乘坐") })
            click(detail.window.decorView, R.id.navigation_iv_back)
            // Back finishes the detail screen.
            assertTrue(detail.isFinishing)
            shown[0]
        }
        assertNotEquals(lines[0], lines[1])
    }

    @Test
    fun searchHistorySwapAndBack() {
        val nav = openPlanner(mapTab(), R.id.navigation_tv_bx)
        val root = nav.requireView()
        pick(nav, "钟楼")
        pick(nav, "回民街")
        // Tapping the start field after two picks opens the search page under its related-address
        // heading.
        click(root, R.id.navigation_et_navigation_start)
        assertEquals("相关地址", text(root, R.id.navigation_mgtvhp_nprv_artl))
        idle()
        // With an empty search text the list shows the stored history, here in the order the two
        // places were picked.
        root.findViewById<TextView>(R.id.navigation_et_search).text = ""
        val adapter = root.findViewById<RecyclerView>(R.id.navigation_hkbzhmb_boobpu).adapter as SearchHistoryAdapter
        assertEquals(listOf("钟楼", "回民街"), adapter.data.map { it.title })
        // Back hides the search page, and the plans for the current end show again.
        click(root, R.id.navigation_iv_search_back)
        assertEquals(View.GONE, root.findViewById<View>(R.id.navigation_layout_search).visibility)
        plans(nav)

        // The swap button exchanges start and end, so the expected plan now runs from 回民街 back to
        // XIAN.
        click(root, R.id.navigation_et_navigation_tab)
        assertEquals("回民街", text(root, R.id.navigation_et_navigation_start))
        assertEquals(listOf(minutes(metres(places.getValue("回民街"), XIAN), 4.5), km(metres(places.getValue("回民街"), XIAN))),
            plans(nav).first().drop(1))
        // This back button closes the planner activity.
        click(root, R.id.navigation_iv_search_start_end_back)
        assertTrue(nav.requireActivity().isFinishing)
    }

    @Test
    fun homeSetFromTheMapTabSurvivesARestartAndGoHomePlansToIt() {
        // This button opens the planner in set-home mode; picking 钟楼 and planning there saves it
        // as home.
        val set = openPlanner(mapTab(), R.id.navigation_tv_home_tjdz)
        assertEquals("设置家庭地址", text(set.requireView(), R.id.navigation_tv_title))
        pick(set, "钟楼")
        plans(set)
        // closeAll ends every screen, so the home shown next has to come from storage on a freshly
        // built map tab.
        NavTestSupport.closeAll()

        val map = mapTab()
        assertEquals("钟楼", text(map.requireView(), R.id.navigation_tv_home_adree))
        assertEquals(View.VISIBLE, map.requireView().findViewById<View>(R.id.navigation_tv_gs_tjdz).visibility)
        val nav = openPlanner(map, R.id.navigation_fy_go_home)
        val card = nav.requireView().findViewById<View>(R.id.navigation_ry_adress)
        assertEquals("钟楼", text(card, R.id.navigation_tv_adree_title))
        card.performClick()
        assertEquals("钟楼", text(nav.requireView(), R.id.navigation_et_navigation_end))
        // Going home plans by bus, as the fare in the type text shows, and the address card hides
        // once used.
        assertTrue(plans(nav).first()[0].endsWith(" 元"))
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun planningWithoutAnEndPointShowsTheCodesMessage() {
        val nav = openPlanner(mapTab(), R.id.navigation_tv_jc)
        // The last shown page is kept so the end of the test can prove no new one was shown.
        val shown = AmapNaviPage.getInstance().lastShown
        click(nav.requireView(), R.id.navigation_et_navigation_end)
        click(nav.requireView(), R.id.navigation_iv_search_back)
        // Backing out of search with no end gives one toast; pressing start with no end gives
        // another.
        assertEquals("请先选择终点", toast())
        click(nav.requireView(), R.id.navigation_btn_start)
        assertEquals("终点未设置", toast())
        assertSame(shown, AmapNaviPage.getInstance().lastShown)
    }

    @Test
    fun walkTooFarShowsTheFailureAndHidesThePlans() {
        val nav = openPlanner(mapTab(), R.id.navigation_tv_bx)
        // The walk is refused as too far, shown by the toast, and the plan panel is hidden.
        pick(nav, "天安门")
        idle()
        assertEquals("起终点距离过远", toast())
        assertEquals(View.GONE, nav.requireView().findViewById<View>(R.id.navigation_layout_plan).visibility)
    }

    @Test
    fun afterAFailedBusSearchStartNavigationDoesNotOpenTheOldPlan() {
        val nav = openPlanner(mapTab(), R.id.navigation_tv_gj)
        pick(nav, "大雁塔")
        plans(nav)
        pick(nav, "天安门")
        // Waits for the bus failure toast; start must then refuse with its own toast and open
        // nothing, even though a plan for 大雁塔 was shown before.
        waitFor { toast() == "公交路线计算失败" }
        click(nav.requireView(), R.id.navigation_btn_start)
        assertEquals("请先计算路线", toast())
        assertNull(shadowOf(nav.requireActivity()).nextStartedActivity)
    }

    @Test
    fun openedWithoutAStartThePlannerLocatesItAndPlansBusesInTheLocatedCity() {
        // The intent carries only bus mode 4 and no start, so the planner has to locate itself;
        // mStartLat leaves 0.0 once it has.
        val intent = Intent(NavTestSupport.app, NavigationActivity::class.java).putExtra("navigationType", 4)
        val nav = launch(NavigationActivity::class.java, intent).supportFragmentManager.fragments.filterIsInstance<NavigationFragment>().single()
        waitFor { nav.mStartLat != 0.0 }
        pick(nav, "大雁塔")
        assertTrue(plans(nav).first()[0].endsWith(" 元"))
    }

    @Test
    fun leavingWhileABusRouteIsPendingKeepsItsAnswerFromTheClosedPage() {
        val nav = openPlanner(mapTab(), R.id.navigation_tv_gj)
        pick(nav, "大雁塔")
        NavTestSupport.closeAll()
        idle() // the bus route answer comes after the page has gone
        // The fragment's view stays null after the late answer arrives.
        assertNull(nav.view)
    }

    @Test
    fun searchHistoryKeepsTheTenNewestWithoutDuplicates() {
        // Eleven items p0 to p10, each with its own id and latitude.
        val poi = { i: Int -> com.amap.api.services.core.PoiItem("id$i", com.amap.api.services.core.LatLonPoint(34.0 + i / 100.0, 108.9), "p$i", "d") }
        (0..10).forEach { SearchAddressStore.insertSearchAddress(poi(it)) }
        // Re-inserting p5 must neither duplicate it nor move it: the expected list is p1 to p10 in
        // insertion order, with p0 dropped as the oldest once ten were exceeded.
        SearchAddressStore.insertSearchAddress(poi(5))
        assertEquals((1..10).map { "p$it" }, SearchAddressStore.getPoiItemHistoryList().map { it.title })
        assertFalse(SearchAddressStore.getPoiItemHistoryList().any { it.title == "p0" })
    }
}
