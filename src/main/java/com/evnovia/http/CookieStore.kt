/*
 * Exposes an OkHttp CookieJar that stores cookies per host. Responses add cookies or replace them
 * by name, and requests get the unexpired ones matching the URL. Both paths lock the same map.
 * Nothing is persisted, so cookies are lost when the process ends.
 */
package com.evnovia.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies the backend sets, in memory, for every client of the app.
 */
object CookieStore {
    private val cookies = HashMap<String, MutableList<Cookie>>()

    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            synchronized(this@CookieStore.cookies) {
                val list = this@CookieStore.cookies.getOrPut(url.host) { mutableListOf() }
                // Replacing by name keeps one cookie per name per host, e.g. a second "sid"
                // overwrites the first.
                cookies.forEach { cookie -> list.removeAll { it.name == cookie.name }; list.add(cookie) }
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            synchronized(cookies) {
                val list = cookies[url.host] ?: return emptyList()
                // Expired cookies are pruned lazily, only when that host is requested again.
                list.removeAll { it.expiresAt < System.currentTimeMillis() }
                return list.filter { it.matches(url) }
            }
        }
    }
}
