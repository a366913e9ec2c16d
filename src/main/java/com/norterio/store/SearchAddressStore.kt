/*
 * Stores addresses as JSON strings through SpUtils: a search history list under one fixed key, and
 * single addresses under keys the caller chooses. Incoming PoiItem values are turned into
 * SimplePoi for storage with Gson and turned back into PoiItem on read. Each insert first reads
 * the stored value and returns early if the title and exact coordinates match, so a repeated
 * insert writes nothing.
 */
package com.norterio.store

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.common.util.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 常用地址仓库
 */
object SearchAddressStore {

    private const val KEY_SEARCH_ADDRESS = "map_search_address"
    private const val MAX_RECORD_COUNT = 10

    fun insertSearchAddress(poi: PoiItem) {
        val selectedList = getSearchAddressList()
        // Snippet and poiId are not compared, and a matching entry stays where it is instead of
        // moving to the end.
        val existing = selectedList.firstOrNull {
            it.title == poi.title && it.latitude == poi.latLonPoint.latitude && it.longitude == poi.latLonPoint.longitude
        }
        if (existing != null) {
            return
        }
        // Index 0 holds the oldest entry; with 10 saved, it is dropped before the append so the
        // list stays at 10.
        if (selectedList.size >= MAX_RECORD_COUNT) {
            selectedList.removeAt(0)
        }
        selectedList.add(
            SimplePoi(
                title = poi.title,
                snippet = poi.snippet,
                latitude = poi.latLonPoint.latitude,
                longitude = poi.latLonPoint.longitude,
                poiId = poi.poiId
            )
        )
        setSearchAddressList(selectedList)
    }

    fun getSearchAddressList(): ArrayList<SimplePoi> {
        val json = SpUtils.getString(KEY_SEARCH_ADDRESS)

        if (json.isNullOrEmpty()) return ArrayList()

        val type = object : TypeToken<List<SimplePoi>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun getPoiItemHistoryList(): List<PoiItem> {
        val list = getSearchAddressList()
        return list.map { poi ->
            PoiItem(
                poi.poiId,
                LatLonPoint(poi.latitude, poi.longitude),
                poi.title,
                poi.snippet
            )
        }
    }

    private fun setSearchAddressList(list: List<SimplePoi>) {
        // An empty list is saved as an empty string, which getSearchAddressList reads back as a
        // new empty list.
        val json = if (list.isEmpty()) "" else Gson().toJson(list)
        SpUtils.set(KEY_SEARCH_ADDRESS, json)
    }

    fun clearSearchAddress() {
        setSearchAddressList(emptyList())
    }

    data class SimplePoi(
        val title: String,
        val snippet: String,
        val latitude: Double,
        val longitude: Double,
        val poiId: String = ""
    )

    fun insertAddress(poi: PoiItem, key: String) {
        val simplePoi = getAddress(key)
        /**
         * If the title and coordinates under this key are the same, the write is skipped, so a
         * changed snippet alone is not saved.
         */
        val unchanged = (null != simplePoi && simplePoi.title == poi.title && simplePoi.latitude == poi.latLonPoint.latitude && simplePoi.longitude == poi.latLonPoint.longitude)
        if (unchanged) {
            return
        }
        val newPoi = SimplePoi(
            title = poi.title,
            snippet = poi.snippet,
            latitude = poi.latLonPoint.latitude,
            longitude = poi.latLonPoint.longitude,
            poiId = poi.poiId
        )
        setAddress(newPoi, key)
    }

    fun getAddress(key: String): SimplePoi? {
        val json = SpUtils.getString(key)

        // A missing or empty value under the key means no address is saved.
        if (json.isNullOrEmpty()) return null

        val type = object : TypeToken<SimplePoi>() {}.type
        return Gson().fromJson(json, type)
    }

    fun getPoiItemAdress(key: String): PoiItem? {
        val poi = getAddress(key)
        poi?.let {
            return PoiItem(
                it.poiId,
                LatLonPoint(it.latitude, it.longitude),
                it.title,
                it.snippet
            )
        }
        return null
    }

    private fun setAddress(poi: SimplePoi, key: String) {
        val json = Gson().toJson(poi)
        // Overwrites any value already stored under key.
        SpUtils.set(key, json)
    }
}
