/*
 * Holds the privacy-agreement flag, persisted in the "app_config" store through SpHelper, and an
 * in-memory token flag and Resources reference that last only for the process.
 */
package com.app.helper

import android.content.res.Resources
import com.common.util.SpHelper

object AppSettings {
    //app_config类别
    private const val CONFIG_NAME = "app_config"
    //是否拉了token，默认没有
    var gotTOKEN = false
    //是否同意隐私 key: agreement_status 默认false
    private const val AGREEMENT_STATUS = "agreement_status"
    /***
     * 是否同意隐私
     *
     */
    fun saveAgreement(agree: Boolean) = SpHelper.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, agree)
    /**
     * Returns false until saveAgreement(true) has been stored.
     */
    fun isAgree() = SpHelper.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)

    fun hasGotToken(): Boolean {
        return gotTOKEN
    }

    fun setGotToken(gotToken: Boolean) {
        this.gotTOKEN = gotToken
    }

    var resources: Resources? = null
}
