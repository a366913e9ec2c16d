package com.data.bean

/**
 * One agreement page: protocolType 1 privacy, 2 user, 7 SDK list, 8 personal-information list.
 */
class AgreementConfig {
    /** 协议类型  */
    var protocolType: Int? = null

    /** 协议地址  */
    var protocolUrl: String? = null
}
