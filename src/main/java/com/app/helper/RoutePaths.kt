package com.app.helper

/**
 * 路由路径常量
 */
object RoutePaths {
    
    /**
     * 公交模块
     */
    const val PATH_BUS_FRAGMENT = "/bus/fragment"

    /**
     * 导航模块
     */
    const val PATH_NAVIGATION_FRAGMENT = "/navigation/fragment"

    /**
     * VR模块
     */
    const val PATH_VR_FRAGMENT = "/vr/fragment"
}
