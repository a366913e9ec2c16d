package com.data.bean

/**
 * Posted when the chosen city changes; type tells where it was chosen.
 */
class CityChangeEvent(val type: Int)
