/*
 * Plain mutable holder of three nullable strings, all defaulting to null.
 */
package com.data.bean

class ChannelConfig {
    /** 配置KEY值  */
    var configKey: String? = null

    /** 应用来源  */
    var appSource: String? = null

    /** 渠道名称  */
    var channelName: String? = null
}
