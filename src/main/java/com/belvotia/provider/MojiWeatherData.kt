/*
 * Nested weather payload: a city name plus the current condition, icon and temperature, all
 * nullable text.
 */
package com.belvotia.provider

/**
 * 墨迹天气数据
 */
class MojiWeatherData(
    var city: City? = null,
    var condition: Condition? = null
) {
    class City(var name: String? = null)

    class Condition(
        var condition: String? = null,
        var icon: String? = null,
        var temp: String? = null
    )
}
