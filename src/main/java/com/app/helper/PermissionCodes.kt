package com.app.helper

/**
 * 权限请求码常量
 */
object PermissionCodes {
    /**
     * 相机权限
     */
    val CODE_CAMERA = 1

    /**
     * 存储权限
     */
    val CODE_STORAGE = 2

    /**
     * 相册权限
     */
    val CODE_ALBUM = 3

    /**
     * 录音权限
     */
    val CODE_AUDIO = 4

    /**
     * 壁纸权限
     */
    val CODE_WALLPAPER = 6

    /**
     * 本机号码权限
     */
    val CODE_PHONE = 7

    /**
     * 通讯录权限
     */
    val CODE_ADDRESS_BOOK = 8

    /**
     * 麦克风权限
     */
    val CODE_MICROPHONE = 9

    /**
     * 音乐
     */
    val CODE_MUSIC = 10

    /**
     * Every code here must stay unique, since result callbacks tell requests apart by the number.
     * 5 and 16 are unused. Android's activity request codes must fit in the lower 16 bits, which
     * all of these values do.
     */
    val CODE_CLIPBOARD = 11

    /**
     * 闹钟
     */
    val CODE_ALARM = 12

    /**
     * 系统设置
     */
    val CODE_SYSTEM = 13

    /**
     * 应用列表
     */
    val CODE_APP_LIST = 14

    /**
     * 来电秀
     */
    val CODE_CALL_SHOW = 15

    /**
     * 来电秀铃声
     */
    val CODE_CALL_SHOW_RING = 17

    /**
     * 一键清理
     */
    val CODE_CLEAN = 18

    /**
     * 铃音展示
     */
    val CODE_RING = 19

    /**
     * 定位 WiFi
     */
    val CODE_LOCATION_WIFI = 20

    /**
     * 定位 天气
     */
    val CODE_LOCATION_WEATHER = 21

    /**
     * 定位 导航
     */
    val CODE_LOCATION_NAVIGATION = 22

    /**
     * 水印
     */
    val CODE_LOCATION_WATERMARK = 23

    /**
     * 公交路线
     */
    val CODE_LOCATION_BUS = 24
}
