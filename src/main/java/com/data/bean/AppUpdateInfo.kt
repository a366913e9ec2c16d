package com.data.bean

/**
 *  升级版本
 */
class AppUpdateInfo {
    /** 升级版本号  */
    var versionId: String? = null

    /** 升级版本内容  */
    var versionBody: String? = null

    /** 是否强制升级  */
    var mustUpdate: String? = null

    /** 最新版本下载连接  */
    var downloadUrl: String? = null
}
