/*
 * Exercises the map tab of the main screen on the device NavTestSupport sets up: Xi'an, GPS on and
 * located unless a test asks otherwise. Each test opens the tab through mapTab, which by default
 * waits until the first location marker appears, then acts on views by id and inspects the map
 * through aMap. Checks cover the camera and marker after the fix, the traffic toggle, length and
 * area measuring from map taps, the location dialog with GPS off, and the intents the planner
 * buttons start.
 */
package com.app.navigation

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.app.dialog.LocationPermissionDialog
import com.app.navigation.NavTestSupport.XIAN
import com.app.navigation.NavTestSupport.click
import com.app.navigation.NavTestSupport.device
import com.app.navigation.NavTestSupport.idle
import com.app.navigation.NavTestSupport.mapTab
import com.app.navigation.NavTestSupport.metres
import com.app.navigation.NavTestSupport.text
import com.app.navigation.NavTestSupport.toast
import com.lxzj.bus.sxgj.navigation.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTabTest {

    @After
    fun tearDown() = NavTestSupport.tearDown()

    @Test
    fun mapShowsLocatedPositionLocateButtonReturnsAndTrafficToggles() {
        device()
        val map = mapTab()
        val aMap = map.aMap!!
        // After the fix the camera sits on the located point at zoom 16 and the map holds exactly
        // one marker, with a non-blank title.
        assertEquals(XIAN, aMap.cameraPosition.target)
        assertEquals(16f, aMap.cameraPosition.zoom)
        val marker = aMap.mapScreenMarkers.single()
        assertEquals(XIAN, marker.position)
        assertTrue(marker.title.isNotBlank())

        // Moving far away first makes the locate check meaningful: the camera must come back, not
        // merely have stayed put.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(39.9, 116.4), 10f))
        click(map.requireView(), R.id.navigation_tv_map_dw)
        assertEquals(XIAN, aMap.cameraPosition.target)
        assertEquals(marker.title, aMap.mapScreenMarkers.single().title)

        // Traffic is toggled with a bare performClick so each press can check that the map layer
        // and the button's selected state change together.
        val lk = map.requireView().findViewById<View>(R.id.navigation_tv_map_lk)
        lk.performClick()
        assertTrue(aMap.isTrafficEnabled && lk.isSelected)
        lk.performClick()
        assertFalse(aMap.isTrafficEnabled || lk.isSelected)
    }

    @Test
    fun measureLengthAndAreaFromTwoMapTapsThenDeleteAndClose() {
        device()
        val map = mapTab()
        val root = map.requireView()
        val aMap = map.aMap!!
        val a = LatLng(34.2612, 108.9427)
        val b = LatLng(34.2196, 108.964)

        // Traffic is turned on before measuring so the next check can see measuring switch it off.
        click(root, R.id.navigation_tv_map_lk)
        click(root, R.id.navigation_tv_map_ccd)
        assertEquals("测长度开启", toast())
        assertFalse("measuring turns traffic off with its button", aMap.isTrafficEnabled)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.navigation_rl_map_measure).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.navigation_tv_map_search).visibility)
        aMap.performMapClick(a)
        aMap.performMapClick(b)
        aMap.performMapClick(XIAN) // a third tap is not taken
        // The shown length is the straight-line distance between the two taps, formatted with two
        // decimals and labelled in metres; one polyline and one marker per tap remain.
        assertEquals(String.format("%.2f", AMapUtils.calculateLineDistance(a, b)), text(root, R.id.navigation_tv_map_measure_result))
        assertEquals("m", text(root, R.id.navigation_tv_map_measure_unit))
        assertEquals(listOf(a, b), aMap.polylines.single().points)
        assertEquals(2, aMap.mapScreenMarkers.size)

        // Delete removes the line and both markers.
        click(root, R.id.navigation_iv_map_measure_delete)
        assertTrue(aMap.polylines.isEmpty() && aMap.mapScreenMarkers.isEmpty())

        click(root, R.id.navigation_tv_map_cmj)
        aMap.performMapClick(a)
        aMap.performMapClick(b)
        // the rectangle's sides, measured along its edges
        val area = metres(LatLng(a.latitude, b.longitude), b) * metres(LatLng(b.latitude, a.longitude), b)
        // The shown number is parsed back and compared with a 1% margin, since it is rounded for
        // display.
        val shown = text(root, R.id.navigation_tv_map_measure_result).toDouble()
        assertEquals(area, shown, area * 0.01)
        assertEquals("m²", text(root, R.id.navigation_tv_map_measure_unit))
        assertEquals(5, aMap.polygons.single().points.size)

        click(root, R.id.navigation_iv_map_measure_close)
        assertEquals(View.GONE, root.findViewById<View>(R.id.navigation_rl_map_measure).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.navigation_fl_map_tools).visibility)
        // Closing hides the measure bar, brings back the tools, clears the area button, and a
        // later tap adds nothing to the map.
        assertFalse(root.findViewById<View>(R.id.navigation_tv_map_cmj).isSelected)
        aMap.performMapClick(XIAN)
        assertTrue(aMap.polygons.isEmpty() && aMap.mapScreenMarkers.isEmpty())
    }

    @Test
    fun withGpsOffThePlannerAsksToOpenLocationSettings() {
        // located = false also clears the location property, so no fix arrives and mapTab is told
        // not to wait for one.
        device(gpsOn = false, located = false)
        val map = mapTab(waitFix = false)
        click(map.requireView(), R.id.navigation_tv_map_search)
        idle()
        assertEquals("请打开系统定位开关", toast())
        // With GPS off nothing is started; instead a LocationPermissionDialog is added as a child
        // fragment.
        assertEquals(null, shadowOf(map.requireActivity()).peekNextStartedActivity())
        var dialog = map.childFragmentManager.fragments.filterIsInstance<LocationPermissionDialog>().single()
        // Declining settings gives the manual-city toast instead.
        dialog.requireView().findViewById<View>(R.id.navigation_tv_not_sett).performClick()
        idle()
        assertEquals("请手动选择城市", toast())

        // The route button raises the same dialog again; its start button opens the system
        // location source settings.
        click(map.requireView(), R.id.navigation_tv_map_lx)
        idle()
        dialog = map.childFragmentManager.fragments.filterIsInstance<LocationPermissionDialog>().single()
        dialog.requireView().findViewById<View>(R.id.navigation_tv_start).performClick()
        val settings: Intent = shadowOf(map.requireActivity()).nextStartedActivity
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)
    }

    @Test
    fun searchBarAndFourModeButtonsOpenThePlannerFromTheLocatedPosition() {
        device()
        val map = mapTab()
        // Each button pairs with the navigationType it must send: search and the car button share
        // 1, then 2, 3 and 4.
        val buttons = listOf(R.id.navigation_tv_map_search to 1, R.id.navigation_tv_jc to 1, R.id.navigation_tv_qx to 2,
            R.id.navigation_tv_bx to 3, R.id.navigation_tv_gj to 4)
        for ((id, mode) in buttons) {
            click(map.requireView(), id)
            val intent = shadowOf(map.requireActivity()).nextStartedActivity
            assertNotNull(intent)
            assertEquals(NavigationActivity::class.java.name, intent.component!!.className)
            assertEquals(mode, intent.getIntExtra("navigationType", 0))
            // The planner receives the located point, the city and the marker's title as its
            // start.
            assertEquals(XIAN.latitude, intent.getDoubleExtra("startLat", 0.0), 1e-9)
            assertEquals("西安市", intent.getStringExtra("city"))
            assertEquals(map.aMap!!.mapScreenMarkers.single().title, intent.getStringExtra("startName"))
        }
        // leaving the app releases the map view with what it shows
        NavTestSupport.closeAll()
        // After closeAll the same map object reports no screen markers.
        assertTrue(map.aMap!!.mapScreenMarkers.isEmpty())
    }
}
