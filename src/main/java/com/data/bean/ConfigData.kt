package com.data.bean

/**
 * A configuration entry: configValue is its JSON text, status 1 means switched on.
 */
class ConfigData {
    /** 配置值  */
    var configValue: String? = null

    /** 状态  */
    var status: Int = 0
}
