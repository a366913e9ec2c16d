/*
 * Holds a fixed lookup table from Int permission codes to PopupInfo values, each made of four
 * Chinese strings and a mipmap icon id for explaining a permission request. The singleton fills
 * the whole table once, in its initializer, the first time the object is accessed. Callers then
 * read entries from map using the PermissionCodes constants as keys. Two entries read the app name
 * through MainApplication.CONTEXT while the table is built, so that context must be available
 * before anything first touches this object.
 */
package com.app.helper

import com.app.main.MainApplication
import com.data.bean.PopupInfo
import com.lxzj.bus.sxgj.base.R

/**
 * 逻辑：权限申请说明对象
 */
object PermissionDescriptions {
    /**
     * Keyed by PermissionCodes values; a code with no entry yields null from get, so callers need
     * a fallback for it. The property is a var, so any code can swap in a whole new table at
     * runtime, and every later lookup sees only the replacement.
     */
    var map: Map<Int, PopupInfo>

    /**
     * Runs once, on first access to PermissionDescriptions, and the strings it builds never change
     * after that. For example, the app name inserted into the CODE_SYSTEM and CODE_CALL_SHOW texts
     * comes from the locale in effect at that moment and is not refreshed if the locale changes
     * later.
     */
    init {
        // Inside the lambda, buildMap provides a mutable builder and then returns a read-only Map.
        // Each this[code] = ... is a put, so if two PermissionCodes constants share the same Int
        // value, the later assignment silently replaces the earlier entry. Arguments follow
        // PopupInfo's constructor order, and several entries share one drawable; for example, all
        // five location codes use icon_permission_location.
        map = buildMap {
            // 相机权限
            this[PermissionCodes.CODE_CAMERA] = PopupInfo(
                "相机权限使用说明",
                "用于拍摄图片和视频，请开启权限，方便您继续使用功能",
                R.mipmap.icon_permission_camera,
                "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能",
                "相机"
            )

            // 存储权限
            this[PermissionCodes.CODE_STORAGE] = PopupInfo(
                "存储权限使用说明",
                "用于读取和写入相册内容，请开启权限",
                R.mipmap.icon_permission_storage,
                "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限",
                "存储"
            )

            // 电话权限
            this[PermissionCodes.CODE_PHONE] = PopupInfo(
                "电话权限使用说明",
                "来电秀功能需要开启电话权限，以拨打和管理通话，请开启权限",
                R.mipmap.icon_permission_phone,
                "来电秀功能需要开启电话权限，以拨打和管理通话，请开启权限",
                "电话"
            )

            // 相册权限
            this[PermissionCodes.CODE_ALBUM] = PopupInfo(
                "相册权限使用说明",
                "用于读取相册内容，请开启权限",
                R.mipmap.icon_permission_wallpaper,
                "用于读取相册内容，请开启权限",
                "相册"
            )

            // Shares icon_permission_wallpaper with CODE_ALBUM, so changing that drawable changes
            // both popups. Its second and fourth strings are identical, as in the phone, album,
            // address book, music, microphone, clipboard and alarm entries, while the other
            // entries use a longer fourth string.
            this[PermissionCodes.CODE_WALLPAPER] = PopupInfo(
                "修改桌面壁纸权限使用说明",
                "用于更换桌面壁纸，需要您授权相应的权限",
                R.mipmap.icon_permission_wallpaper,
                "用于更换桌面壁纸，需要您授权相应的权限",
                "壁纸"
            )

            // 通讯录权限
            this[PermissionCodes.CODE_ADDRESS_BOOK] = PopupInfo(
                "开启通讯录权限使用说明",
                "通讯录传输功能需要开启通讯录权限，以获取和写入通讯录，请开启权限",
                R.mipmap.icon_permission_ls,
                "通讯录传输功能需要开启通讯录权限，以获取和写入通讯录，请开启权限",
                "通讯录"
            )

            // 音乐
            this[PermissionCodes.CODE_MUSIC] = PopupInfo(
                "音乐权限使用说明",
                "用于读取和写入本地音频文件，请开启权限",
                R.mipmap.icon_permission_ls,
                "用于读取和写入本地音频文件，请开启权限",
                "音乐"
            )

            // 麦克风
            this[PermissionCodes.CODE_MICROPHONE] = PopupInfo(
                "麦克风权限说明",
                "用于录制人声，宠物声音，请开启权限",
                R.mipmap.icon_permission_microphone,
                "用于录制人声，宠物声音，请开启权限",
                "麦克风"
            )

            // 剪贴板
            this[PermissionCodes.CODE_CLIPBOARD] = PopupInfo(
                "剪贴板权限使用说明", "是否允许读取剪切板功能，便于您更快发送相关反馈邮件！",
                R.mipmap.icon_permission_clipboard,
                "是否允许读取剪切板功能，便于您更快发送相关反馈邮件！",
                "剪贴板"
            )

            // 闹钟权限
            this[PermissionCodes.CODE_ALARM] = PopupInfo(
                "闹钟存储权限使用说明",
                "为确保闹钟正常响铃，需要您授权相应的存储权限",
                R.mipmap.icon_permission_alarm,
                "为确保闹钟正常响铃，需要您授权相应的存储权限",
                "闹钟"
            )

            // 设备信息权限
            this[PermissionCodes.CODE_SYSTEM] = PopupInfo(
                "修改系统权限弹窗使用说明",
                "用于读取设备号码，保证您的图片、音视频在手机上正常使用，请开启权限",
                R.mipmap.icon_permission_system,
                "“${
                    MainApplication.CONTEXT.getString(R.string.app_name)
                }”需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用",
                "设备信息"
            )

            // 获取用户应用列表
            this[PermissionCodes.CODE_APP_LIST] = PopupInfo(
                "应用列表权限使用说明",
                "用于识别不同软件以进行针对化病毒查杀，请开启权限",
                R.mipmap.icon_permission_app,
                "需要访问您的“应用列表权限”，用于识别不同软件以进行针对化病毒查杀，请开启权限",
                "应用列表"
            )

            // 来电秀存储权限
            this[PermissionCodes.CODE_CALL_SHOW] = PopupInfo(
                "来电秀存储权限使用说明",
                "用于用户来电视频、铃声的播放和显示，请开启权限",
                R.mipmap.icon_permission_call,
                "“${
                    MainApplication.CONTEXT.getString(R.string.app_name)
                }”请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示",
                "存储"
            )

            // 来电秀铃声
            this[PermissionCodes.CODE_CALL_SHOW_RING] = PopupInfo(
                "铃声权限使用说明",
                "若设置有声音的来电秀，需打开声音开关",
                R.mipmap.icon_permission_call,
                "若设置有声音的来电秀，需打开声音开关（需注意下设置里面的声音与振动及铃声也需要打开哦）",
                "铃声"
            )

            // 清理存储
            this[PermissionCodes.CODE_CLEAN] = PopupInfo(
                "清理存储权限使用说明",
                "提供全面的管理文件服务，请开启权限",
                R.mipmap.icon_permission_phone,
                "需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限",
                "存储"
            )

            // 来电铃声
            this[PermissionCodes.CODE_RING] = PopupInfo(
                "铃声权限使用说明",
                "用于访问读取通话状态和移动网络信息，请开启权限",
                R.mipmap.icon_permission_ring,
                "需要访问您的“铃声权限”，访问读取通话状态和移动网络信息，请开启权限",
                "铃声"
            )

            // 定位Wifi
            this[PermissionCodes.CODE_LOCATION_WIFI] = PopupInfo(
                "位置权限使用说明",
                "基于您的位置信息提供附近WiFi信息，请开启权限",
                R.mipmap.icon_permission_location,
                "需要访问您的“定位权限”，基于您的位置信息提供附近WiFi信息，请开启权限",
                "位置"
            )

            // 定位天气权限
            this[PermissionCodes.CODE_LOCATION_WEATHER] = PopupInfo(
                "位置权限使用说明",
                "基于您的位置信息提供当地天气信息，请开启权限",
                R.mipmap.icon_permission_location,
                "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限",
                "位置"
            )

            // 定位导航
            this[PermissionCodes.CODE_LOCATION_NAVIGATION] = PopupInfo(
                "位置权限使用说明",
                "用于提供精确的定位导航类服务，请开启权限",
                R.mipmap.icon_permission_location,
                "需要访问您的“定位权限”，用于提供精确的定位导航类服务，请开启权限",
                "位置"
            )

            // 定位水印
            this[PermissionCodes.CODE_LOCATION_WATERMARK] = PopupInfo(
                "位置权限使用说明",
                "基于您的位置信息提供打卡水印设置，请开启权限",
                R.mipmap.icon_permission_location,
                "需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限",
                "位置"
            )

            // 定位公交
            this[PermissionCodes.CODE_LOCATION_BUS] = PopupInfo(
                "位置权限使用说明",
                "用于提供精确的定位公交类服务，请开启权限",
                R.mipmap.icon_permission_location,
                "需要访问您的“定位权限”，用于提供精确的定位公交类服务，请开启权限",
                "位置"
            )
        }
    }
}
