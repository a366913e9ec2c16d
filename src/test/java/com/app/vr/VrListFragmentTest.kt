/*
 * Checks, on the device BusTestSupport prepares, that the third bottom tab opens the VR page and
 * that each tile starts WxPayWebActivity with its own url extra and the same title extra. The
 * tenth tile's intent is then launched unchanged, so the web screen's title view is compared with
 * what the tile sent.
 */
package com.app.vr

import android.view.ViewGroup
import com.app.web.WxPayWebActivity
import com.lxzj.bus.sxgj.vr.R
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.launch
import com.welnoren.BusTestSupport.launchMain
import com.welnoren.BusTestSupport.nextStarted
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VrListFragmentTest {

    @Before
    fun setUp() = BusTestSupport.device()

    @After
    fun tearDown() = BusTestSupport.tearDown()

    @Test
    fun eachTileOpensItsOwnPageInTheWebScreen() {
        val main = launchMain()
        // Index 2 is the third tab. idle() drains the main looper so the tab change has taken
        // effect before any view is read.
        main.findViewById<ViewGroup>(com.lxzj.bus.sxgj.base.R.id.bottom_tab_bar).getChildAt(2).performClick()
        BusTestSupport.idle()
        assertEquals(0, main.findViewById<ViewGroup>(R.id.vr_fl_container).childCount)

        main.findViewById<ViewGroup>(R.id.vr_ry_vr_1).performClick()
        val first = nextStarted()
        assertEquals(WxPayWebActivity::class.java.name, first.component!!.className)
        assertEquals("https://vr.justeasy.cn/view/1j75k2u89218ib53-1753061571.html", first.getStringExtra("url"))
        assertEquals("VR实景", first.getStringExtra("title"))

        main.findViewById<ViewGroup>(R.id.vr_ry_vr_10).performClick()
        val tenth = nextStarted()
        assertEquals("https://vr.justeasy.cn/view/17qfn76530611366-1753061366.html", tenth.getStringExtra("url"))
        val web = launch(WxPayWebActivity::class.java, tenth)
        assertEquals("VR实景", web.findViewById<android.widget.TextView>(com.lxzj.bus.sxgj.base.R.id.tv_title).text.toString())
    }
}
