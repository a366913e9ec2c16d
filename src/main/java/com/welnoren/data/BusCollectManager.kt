package com.welnoren.data

import com.belvotia.provider.BusLineBean
import com.common.util.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 线路收藏 and 线路搜索记录, each stored as a JSON list in SpUtils. A line is known by cityCode and
 * busLineId.
 */
object BusCollectManager {
    private const val KEY_BUS_COLLECT = "bus_collect_list"
    private const val KEY_BUS_SEARCH = "bus_search_list"

    /**
     * A line already saved stays where it is.
     */
    fun setBusCollect(bean: BusLineBean) {
        val list = getBusList(KEY_BUS_COLLECT)
        if (list.any { isSameLine(it, bean) }) {
            return
        }
        list.add(bean)
        setBusList(KEY_BUS_COLLECT, list)
    }

    fun deleteBusCollect(bean: BusLineBean) {
        val list = getBusList(KEY_BUS_COLLECT)
        list.removeAll { isSameLine(it, bean) }
        setBusList(KEY_BUS_COLLECT, list)
    }

    fun judgeBusIsCollect(cityCode: String, busLineId: String): Boolean {
        // A null cityCode or busLineId counts as "" here, matching callers that pass "" for a
        // missing value.
        return getBusList(KEY_BUS_COLLECT).any { (it.cityCode ?: "") == cityCode && (it.busLineId ?: "") == busLineId }
    }

    /**
     * 收藏的线路按城市分组, in the order the cities were first saved.
     */
    fun collectBusList(): List<BusCollectCity> {
        // Lines with no cityName form one group under a null key.
        return getBusList(KEY_BUS_COLLECT).groupBy { it.cityName }.map { BusCollectCity(it.key, it.value.toMutableList()) }
    }

    /**
     * The newest search comes first; an earlier copy of the same line is removed.
     */
    fun insertBusSerch(bean: BusLineBean) {
        val list = getBusList(KEY_BUS_SEARCH)
        list.removeAll { isSameLine(it, bean) }
        // Index 0 holds the newest search. The list is never trimmed, so it grows with each
        // distinct line.
        list.add(0, bean)
        setBusList(KEY_BUS_SEARCH, list)
    }

    /**
     * A new list on every call, so callers may change it without touching the stored history.
     */
    fun getBusSerchList(): MutableList<BusLineBean> = getBusList(KEY_BUS_SEARCH)

    fun cleanBusSerchList() {
        // getBusList reads an empty string back as an empty list.
        SpUtils.set(KEY_BUS_SEARCH, "")
    }

    private fun isSameLine(a: BusLineBean, b: BusLineBean): Boolean {
        return a.cityCode == b.cityCode && a.busLineId == b.busLineId
    }

    private fun getBusList(key: String): MutableList<BusLineBean> {
        val json = SpUtils.getString(key)
        // If nothing was ever saved, or the list was emptied, this gives a fresh empty list.
        if (json.isNullOrEmpty()) return ArrayList()
        val type = object : TypeToken<MutableList<BusLineBean>>() {}.type
        // If the stored string is not a JSON list of beans, Gson throws here.
        return Gson().fromJson(json, type)
    }

    private fun setBusList(key: String, list: List<BusLineBean>) {
        // An empty list is stored as "", which reads the same as never having saved one.
        SpUtils.set(key, if (list.isEmpty()) "" else Gson().toJson(list))
    }
}

/**
 * 一个城市收藏的线路
 */
class BusCollectCity(val cityName: String?, val busList: MutableList<BusLineBean>)
