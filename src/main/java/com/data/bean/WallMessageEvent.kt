package com.data.bean

/**
 * Posted when the saved bus lines change, so the favourites list reloads.
 */
class WallMessageEvent
