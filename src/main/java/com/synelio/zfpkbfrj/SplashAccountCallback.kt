/*
 * Receives key values through the AccountCallBack overrides and saves each one in SpUtils under a
 * fixed key, so other code can read them later; null arguments are passed to SpUtils unchanged.
 */
package com.synelio.zfpkbfrj

import com.common.util.SpUtils
import com.ny.key.AccountCallBack

class SplashAccountCallback: AccountCallBack() {
    override fun jishuInfro(appKey: String?) {
        SpUtils.set("appKey", appKey)
    }

    override fun zijieInfro(ak: String?, sk: String?) {
        SpUtils.set("ak", ak)
        SpUtils.set("sk", sk)
    }

    override fun callshowInfro(callShow: String?) {
        SpUtils.set("callShow", callShow)
    }

    override fun baiduInfro(baiduAk: String?, baiduSk: String?) {
        SpUtils.set("baiduAk", baiduAk)
        SpUtils.set("baiduSk", baiduSk)
    }
}
