package com.app.web

import android.content.Context
import android.content.Intent

/**
 * Opens the in-app web pages: showWeb loads a URL in WxPayWebActivity, showAgreementWeb opens the
 * agreement page for an agreement key (type 0 fetches the agreement list first).
 */
object WebHelper {

    fun showWeb(context: Context, url: String, title: String) {
        val intent = Intent(context, WxPayWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun showAgreementWeb(context: Context, key: String, title: String, type: Int = 0) {
        val intent = Intent(context, AgreementWebActivity::class.java)
        // Both pages get "url" and "title" extras; here "url" carries the agreement key, not an
        // address.
        intent.putExtra("url", key)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    interface WebLoadCallBack
}
