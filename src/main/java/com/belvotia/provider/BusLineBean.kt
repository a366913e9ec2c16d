package com.belvotia.provider

/**
 * 公交线路; a bean with only cityName set is a city header row in the favourites list.
 */
data class BusLineBean(
    var busLineName: String? = null,
    var busLineId: String? = null,
    var originatingStation: String? = null,
    var terminalStation: String? = null,
    var cityCode: String? = null,
    var cityName: String? = null
)
