package com.belvotia.provider

/**
 * 城市; state is set on a location result (1 = success).
 */
class CityBean(
    var city: String? = null,
    var province: String? = null,
    var district: String = "",
    var pinyin: String? = null,
    var citycode: String? = null,
    var isLocation: Boolean = false,
    var state: Int? = null
)
