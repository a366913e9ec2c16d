/*
 * Checks the favourites list reached from the main screen's collect button, and how the list
 * survives recreation and detach. CollectBusAdapter's data holds one header row per city, with a
 * null line id, followed by that city's lines in saving order. Clicks go through row(), which lays
 * the RecyclerView out first so its view holders exist.
 */
package com.welnoren.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.adapter2.CollectBusAdapter
import com.belvotia.provider.BusLineBean
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.launch
import com.welnoren.BusTestSupport.launchMain
import com.welnoren.BusTestSupport.nextStarted
import com.welnoren.BusTestSupport.row
import com.welnoren.BusTestSupport.toast
import com.welnoren.data.BusCollectManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusCollectFragmentTest {

    @Before
    fun setUp() = BusTestSupport.device()

    @After
    fun tearDown() = BusTestSupport.tearDown()

    @Test
    fun favouritesAreGroupedByCity_openAndRemove_thenTheEmptyState() {
        BusCollectManager.setBusCollect(BusLineBean("5路(钟楼--大雁塔)", "610100011005", "钟楼", "大雁塔", "029", "西安市"))
        BusCollectManager.setBusCollect(BusLineBean("10路(宝鸡火车站--宝鸡南站)", "610300011010", "宝鸡火车站", "宝鸡南站", "0917", "宝鸡市"))
        BusCollectManager.setBusCollect(BusLineBean("1路(火车站--钟楼)", "610100011001", "西安火车站", "钟楼", "029", "西安市"))
        val main = launchMain()
        main.findViewById<View>(R.id.bus_collect).performClick()
        val screen = launch(BusLineFragmentActivity::class.java, nextStarted())
        val list = screen.findViewById<RecyclerView>(R.id.bus_re_collect)
        val rows = { (list.adapter as CollectBusAdapter).data.map { it.cityName to it.busLineId } }
        // The two 029 lines share one header even though a 0917 line was saved between them.
        assertEquals(listOf("西安市" to null, "西安市" to "610100011005", "西安市" to "610100011001", "宝鸡市" to null,
            "宝鸡市" to "610300011010"), rows())

        row(list, 4).findViewById<View>(R.id.bus_ll_bus_info).performClick()
        val detail = nextStarted()
        assertEquals(BusLineDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("0917", detail.getStringExtra("cityCode"))

        // Removing the only line of its city drops that city's header too, leaving three rows.
        row(list, 4).findViewById<View>(R.id.bus_im_un_collect).performClick()
        assertEquals("取消收藏成功", toast())
        assertEquals(3, rows().size)
        // Rows shift after each removal, so position 1 is the next remaining line each time; once
        // none remain, the empty view replaces the list.
        row(list, 1).findViewById<View>(R.id.bus_im_un_collect).performClick()
        row(list, 1).findViewById<View>(R.id.bus_im_un_collect).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bus_ll_empty).visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun recreatedScreenHoldsOneList_andAListWhoseViewCameBackStillFollowsChanges() {
        val controller = org.robolectric.Robolectric.buildActivity(BusLineFragmentActivity::class.java).setup()
        controller.recreate()
        val fm = controller.get().supportFragmentManager
        val page = fm.fragments.filterIsInstance<BusCollectFragment>().single()
        // Detaching and reattaching destroys and recreates the fragment's view; the event posted
        // after a new favourite must still reach it and refresh the list.
        fm.beginTransaction().detach(page).commitNow()
        fm.beginTransaction().attach(page).commitNow()
        BusCollectManager.setBusCollect(BusLineBean("5路(钟楼--大雁塔)", "610100011005", "钟楼", "大雁塔", "029", "西安市"))
        org.greenrobot.eventbus.EventBus.getDefault().post(com.data.bean.WallMessageEvent())
        val list = page.requireView().findViewById<RecyclerView>(R.id.bus_re_collect)
        assertEquals(listOf(null, "610100011005"), (list.adapter as CollectBusAdapter).data.map { it.busLineId })
        // Ends the activity's lifecycle before the test returns.
        controller.pause().stop().destroy()
    }
}
