/*
 * Checks the data rules behind bus favourites, search history, city lookup and location failure,
 * calling BusCollectManager, CityRepository and LocationHelper directly rather than through
 * screens. line() builds a BusLineBean from a line id and city code, deriving the line and city
 * names from them.
 */
package com.welnoren.data

import com.belvotia.provider.BusLineBean
import com.belvotia.provider.CityBean
import com.welnoren.BusTestSupport
import com.welnoren.BusTestSupport.waitFor
import com.welnoren.location.LocationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Observer

@RunWith(RobolectricTestRunner::class)
class BusDataRulesTest {

    @After
    fun tearDown() = BusTestSupport.tearDown()

    private fun line(id: String, city: String) = BusLineBean("${id}路", id, "A", "B", city, "城$city")

    @Test
    fun aLineIsKnownByCityAndId_andTheHistoryKeepsTheNewestFirstOnce() {
        BusCollectManager.setBusCollect(line("1", "029"))
        BusCollectManager.setBusCollect(line("1", "029"))
        // Saving the same city and id twice keeps one entry, and the same id under another city
        // code is not a favourite.
        assertEquals(1, BusCollectManager.collectBusList().single().busList.size)
        assertFalse(BusCollectManager.judgeBusIsCollect("0917", "1"))

        BusCollectManager.insertBusSerch(line("1", "029"))
        BusCollectManager.insertBusSerch(line("2", "029"))
        BusCollectManager.insertBusSerch(line("1", "029"))
        val history = BusCollectManager.getBusSerchList()
        assertEquals(listOf("1", "2"), history.map { it.busLineId })
        // the list handed out is the caller's own: changing it leaves the history alone
        history.clear()
        assertEquals(2, BusCollectManager.getBusSerchList().size)
    }

    @Test
    fun citiesAreFoundByNamePinyinOrProvince_andALocatedCityBecomesCurrent() {
        assertEquals(listOf("西安市", "咸阳市"), CityRepository.getCitesByName("XI").map { it.city })
        // A province name matches all of its cities, ten here; an unknown name matches none.
        assertEquals(10, CityRepository.getCitesByName("陕西").size)
        assertTrue(CityRepository.getCitesByName("纽约").isEmpty())

        CityRepository.updateLocation(CityBean(city = "宝鸡市", state = 1))
        assertEquals("宝鸡市", CityStore.currenCity)
        assertTrue(CityRepository.selectCitys!!.single().isLocation)
    }

    @Test
    fun locatingWithoutAPositionReportsAFailureOnce() {
        BusTestSupport.grantLocation()
        val states = mutableListOf<Int?>()
        val observer = Observer { o, _ -> states.add((o as LocationHelper).city.state) }
        LocationHelper.getInstance().setObserver(observer)
        LocationHelper.getInstance().startLocation()
        // With permissions granted but no position, the observer is expected to fire exactly once
        // with state 0; waitFor idles the looper for up to 30 seconds.
        waitFor { states.isNotEmpty() }
        LocationHelper.getInstance().deleteObserver(observer)
        assertEquals(listOf<Int?>(0), states)
    }
}
