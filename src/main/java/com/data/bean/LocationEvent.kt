package com.data.bean

/**
 * Posted when a location result is delivered; tag names the screen that asked.
 */
class LocationEvent(val type: Int, val tag: String)
