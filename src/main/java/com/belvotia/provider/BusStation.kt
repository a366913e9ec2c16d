/*
 * Holds one station's name and id, and the lines passing it.
 */
package com.belvotia.provider

/**
 * 公交站及经过它的线路
 */
class BusStation {
    var busStationName: String? = null
    var busStationId: String? = null
    var busLines: MutableList<BusLineBean> = mutableListOf()
}
