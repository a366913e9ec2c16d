/*
 * Supplies the AppApi Retrofit service for one host type, adding the shared cookie jar to its
 * client.
 */
package com.evnovia.http

import okhttp3.OkHttpClient

class ApiClient(hostType: Int) : BaseApiClient() {

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieStore.cookieJar)
    }

    val service by lazy {
        getService(AppApi::class.java, hostType)
    }
}
