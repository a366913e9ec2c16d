/*
 * Maps a numeric icon code to a drawable with a when over single codes and ranges.
 */
package com.data.manager

import com.lxzj.bus.sxgj.bus.R

/**
 * 墨迹天气图标编号 to the app's weather icons.
 */
object WeatherIconMapper {

    fun getMojiWeatherIcon(icon: Int): Int {
        // Branches are checked in order and the first match wins; a code not listed, e.g. 37 or
        // -1, gets the overcast icon like 2.
        return when (icon) {
            0 -> R.drawable.bus_weather_sunny
            1 -> R.drawable.bus_weather_cloudy
            2 -> R.drawable.bus_weather_overcast
            in 3..12, 19, in 21..25 -> R.drawable.bus_weather_rain
            in 13..17, in 26..28 -> R.drawable.bus_weather_snow
            18, 20, in 29..36, 45, 46 -> R.drawable.bus_weather_fog
            else -> R.drawable.bus_weather_overcast
        }
    }
}
