package com.belvotia.provider

/**
 * 天气接口返回的数据
 */
class WeatherResult(
    var weatherProvider: String? = null,
    var mojiData: MojiWeatherData? = null
)
