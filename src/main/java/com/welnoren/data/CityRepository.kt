/*
 * Builds the city data lazily from a bundled JSON asset of provinces and their cities. It keeps
 * one list of all cities sorted by pinyin and one of the cities flagged hot, and the getters
 * return copies that callers may change. Search filters the full list. updateLocation records the
 * located city and writes its name to CityStore.
 */
package com.welnoren.data

import com.app.main.MainApplication
import com.belvotia.provider.CityBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 城市列表, read once from the asset bus_city.json (provinces and their cities) and sorted by pinyin.
 */
object CityRepository {
    private const val CITY_FILE = "bus_city.json"

    /**
     * Both lists stay null until loadCitys runs; a non-null citys marks the load as done.
     */
    private var citys: List<CityBean>? = null
    private var hotCitys: List<CityBean>? = null

    /**
     * 定位到的城市, flagged isLocation
     */
    var selectCitys: MutableList<CityBean>? = null

    fun getCitys(): MutableList<CityBean>? {
        loadCitys()
        return citys?.toMutableList()
    }

    fun getHotCites(): MutableList<CityBean>? {
        loadCitys()
        return hotCitys?.toMutableList()
    }

    /**
     * Cities whose name or province contains the text, or whose pinyin starts with it.
     */
    fun getCitesByName(name: String): MutableList<CityBean> {
        // City and province are matched case-sensitively, but the query is lowercased for pinyin,
        // so "XI" and "xi" both match a pinyin starting with "xi".
        return getCitys().orEmpty().filter {
            it.city!!.contains(name) || it.province!!.contains(name) || it.pinyin!!.startsWith(name.lowercase())
        }.toMutableList()
    }

    /**
     * 保存定位到的城市, which also becomes the current city.
     */
    fun updateLocation(city: CityBean) {
        city.isLocation = true
        selectCitys = mutableListOf(city)
        city.city?.let { CityStore.currenCity = it }
    }

    private fun loadCitys() {
        // Only the first call reads and parses the asset; every later call returns here.
        if (citys != null) {
            return
        }
        val json = MainApplication.CONTEXT.assets.open(CITY_FILE).bufferedReader().use { it.readText() }
        val type = object : TypeToken<List<ProvinceData>>() {}.type
        val provinces: List<ProvinceData> = Gson().fromJson(json, type)
        val all = mutableListOf<CityBean>()
        val hot = mutableListOf<CityBean>()
        for (province in provinces) {
            for (item in province.cities) {
                val cityBean = CityBean(city = item.name, province = province.province, pinyin = item.pinyin, citycode = item.citycode)
                all.add(cityBean)
                if (item.hot) {
                    hot.add(cityBean)
                }
            }
        }
        // The same CityBean objects sit in both lists. The full list is reordered by pinyin, while
        // the hot list keeps the file's order.
        citys = all.sortedBy { it.pinyin }
        hotCitys = hot
    }

    private class ProvinceData(val province: String, val cities: List<CityData>)

    private class CityData(val name: String, val pinyin: String, val adcode: String, val citycode: String, val hot: Boolean)
}
