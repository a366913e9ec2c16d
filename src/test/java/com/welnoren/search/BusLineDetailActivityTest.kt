/*
 * Opens the line detail screen with a line id and a city, given either as a code or as a city
 * name. It checks the title, the stop list, the bus markers and the star that saves the line in
 * BusCollectManager. The test class itself subscribes to the default EventBus and counts each
 * WallMessageEvent posted, so the count shows how often the saved lines changed.
 */
package com.welnoren.search

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.adapter2.BusDetailAdapter
import com.data.bean.WallMessageEvent
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.app
import com.welnoren.BusTestSupport.launch
import com.welnoren.BusTestSupport.row
import com.welnoren.BusTestSupport.text
import com.welnoren.BusTestSupport.waitFor
import com.welnoren.data.BusCollectManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusLineDetailActivityTest {
    private var changes = 0

    @Subscribe
    fun onEvent(event: WallMessageEvent) {
        changes++
    }

    @Before
    fun setUp() {
        BusTestSupport.device()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistering before the shared teardown keeps this instance from staying on the
        // process-wide default bus and counting events in later tests.
        EventBus.getDefault().unregister(this)
        BusTestSupport.tearDown()
    }

    private fun detail(id: String, city: String): BusLineDetailActivity {
        val screen = launch(BusLineDetailActivity::class.java,
            Intent(app, BusLineDetailActivity::class.java).putExtra("busLineId", id).putExtra("cityCode", city))
        // Waits for either the name or the state text, so the helper returns for a found line and
        // for the not-found case alike.
        waitFor { text(screen, R.id.bus_tv_detail_name).isNotEmpty() || text(screen, R.id.bus_tv_detail_state).isNotEmpty() }
        return screen
    }

    private fun stops(screen: BusLineDetailActivity) =
        (screen.findViewById<RecyclerView>(R.id.bus_rc_detail).adapter as BusDetailAdapter).data

    @Test
    fun showsTheLinesStopsInOrder_andStarsIt() {
        val xian = detail("610100011005", "029")
        assertEquals("5路", text(xian, R.id.bus_tv_detail_name))
        assertEquals("钟楼 → 大雁塔", text(xian, R.id.bus_tv_detail_ends))
        assertEquals(listOf("钟楼", "南门", "南稍门", "小寨", "陕西历史博物馆", "大雁塔"), stops(xian))
        // 6 to 9 stops show the bus at two of them
        val list = xian.findViewById<RecyclerView>(R.id.bus_rc_detail)
        assertEquals(2, (0 until 6).count { row(list, it).findViewById<View>(R.id.bus_im_bus).visibility == View.VISIBLE })

        xian.findViewById<View>(R.id.bus_im_detail_collect).performClick()
        assertTrue(BusCollectManager.judgeBusIsCollect("029", "610100011005"))
        assertEquals(1, changes)

        // a line reached by city name is saved under its city code and city name
        val baoji = detail("610300011010", "宝鸡市")
        assertEquals("10路", text(baoji, R.id.bus_tv_detail_name))
        assertEquals(6, stops(baoji).size)
        baoji.findViewById<View>(R.id.bus_im_detail_collect).performClick()
        assertTrue(BusCollectManager.judgeBusIsCollect("0917", "610300011010"))
        // Entries are listed in the order they were saved, with the city name filled in even when
        // the line was opened by city code.
        assertEquals(listOf("西安市", "宝鸡市"), BusCollectManager.collectBusList().map { it.cityName })

        baoji.findViewById<View>(R.id.bus_im_detail_collect).performClick()
        assertFalse(BusCollectManager.judgeBusIsCollect("0917", "610300011010"))
        // Three events: saving the Xi'an line, saving the Baoji line, then removing it again.
        assertEquals(3, changes)
    }

    @Test
    fun anUnknownLineShowsTheNotFoundMessage() {
        val screen = detail("610100019999", "029")
        assertEquals("对不起，没有搜索到相关数据！", screen.findViewById<TextView>(R.id.bus_tv_detail_state).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bus_rc_detail).visibility)
        // On the not-found screen the star must save nothing.
        screen.findViewById<View>(R.id.bus_im_detail_collect).performClick()
        assertTrue(BusCollectManager.collectBusList().isEmpty())
    }
}
