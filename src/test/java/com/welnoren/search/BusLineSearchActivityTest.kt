/*
 * Opens the line search screen for a city passed as a name in the cityCode extra and types into
 * the search field. It checks the results, the detail intent a result starts, and the search
 * history kept by BusCollectManager. Each typing step advances the main looper, so the search
 * triggered by the text change has run before the results are read.
 */
package com.welnoren.search

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.adapter2.BusSearchAdapter
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.app
import com.welnoren.BusTestSupport.launch
import com.welnoren.BusTestSupport.nextStarted
import com.welnoren.BusTestSupport.row
import com.welnoren.BusTestSupport.text
import com.welnoren.BusTestSupport.waitFor
import com.welnoren.data.BusCollectManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BusLineSearchActivityTest {

    @Before
    fun setUp() = BusTestSupport.device()

    @After
    fun tearDown() = BusTestSupport.tearDown()

    private fun search(city: String) =
        launch(BusLineSearchActivity::class.java, Intent(app, BusLineSearchActivity::class.java).putExtra("cityCode", city))

    private fun type(screen: BusLineSearchActivity, text: String) {
        screen.findViewById<EditText>(R.id.bus_et_search).setText(text)
        // Moves the main looper's clock 500 ms ahead so main-thread work posted with a delay of up
        // to that long runs, then idles the remaining queues through the helper.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        BusTestSupport.idle()
    }

    private fun shown(screen: BusLineSearchActivity): List<String?> =
        (screen.findViewById<RecyclerView>(R.id.bus_rc_search_info).adapter as BusSearchAdapter).data.map { it.busLineName }

    @Test
    fun typingSearchesTheCitysLines_aResultOpensAndGoesIntoTheHistory() {
        val xian = search("西安市")
        assertEquals("暂无搜索记录", text(xian, R.id.bus_tv_state))
        type(xian, "1")
        assertEquals(listOf("1路(火车站--钟楼)", "11路(西门--东门)", "16路(西安北站--钟楼)"), shown(xian))
        val first = row(xian.findViewById(R.id.bus_rc_search_info), 0)
        assertEquals("1路", first.findViewById<TextView>(R.id.bus_tv_name).text.toString())
        // The row's stop text differs from the bracketed part of busLineName (火车站--钟楼), so it is
        // not cut from the line name.
        assertEquals("西安火车站-钟楼", first.findViewById<TextView>(R.id.bus_tv_sn_name).text.toString())
        row(xian.findViewById(R.id.bus_rc_search_info), 1).performClick()
        val detail = nextStarted()
        assertEquals(BusLineDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("610100011011", detail.getStringExtra("busLineId"))
        // The city goes on to the detail screen exactly as the search screen got it, here a name
        // rather than a code.
        assertEquals("西安市", detail.getStringExtra("cityCode"))

        // the same text in another city finds that city's lines
        val baoji = search("宝鸡市")
        type(baoji, "1")
        assertEquals(listOf("1路(宝鸡火车站--胜利桥)", "10路(宝鸡火车站--宝鸡南站)", "12路(陈仓园--高新大道)"), shown(baoji))
        row(baoji.findViewById(R.id.bus_rc_search_info), 1).performClick()
        assertEquals("610300011010", nextStarted().getStringExtra("busLineId"))

        // an empty field shows the history, newest first
        type(baoji, "")
        assertEquals(listOf("10路(宝鸡火车站--宝鸡南站)", "11路(西门--东门)"), shown(baoji))
        assertEquals(View.VISIBLE, baoji.findViewById<View>(R.id.bus_tv_clear).visibility)
    }

    @Test
    fun aSearchWithoutMatchSaysSo() {
        val xian = search("西安市")
        // A first search fills the list, so the next one proves a miss empties it rather than
        // leaving the old results.
        type(xian, "1")
        type(xian, "999路")
        assertEquals(View.VISIBLE, xian.findViewById<View>(R.id.bus_ll_empty).visibility)
        assertEquals("暂无相关结果,或关键词有误", text(xian, R.id.bus_tv_state))
        assertTrue(shown(xian).isEmpty())
    }

    @Test
    fun clearingTheHistoryAsksFirst() {
        val xian = search("西安市")
        type(xian, "5")
        row(xian.findViewById(R.id.bus_rc_search_info), 0).performClick()
        type(xian, "")
        // Opening the first result for 5 put exactly one entry in the history.
        assertEquals(1, BusCollectManager.getBusSerchList().size)
        xian.findViewById<View>(R.id.bus_tv_clear).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        // Showing the dialog alone clears nothing; only the commit button does.
        assertEquals(1, BusCollectManager.getBusSerchList().size)
        confirm.findViewById<View>(R.id.bus_bt_commit).performClick()
        assertTrue(BusCollectManager.getBusSerchList().isEmpty())
        assertEquals("暂无搜索记录", text(xian, R.id.bus_tv_state))
        assertEquals(View.GONE, xian.findViewById<View>(R.id.bus_tv_clear).visibility)
    }
}
