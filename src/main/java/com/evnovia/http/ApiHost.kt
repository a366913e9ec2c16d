/*
 * Resolves a host type to its API base URL.
 */
package com.evnovia.http

const val IS_DEBUG = false

const val NEW_URL = 1

const val newUrl = "https://app-api.service.example/"
const val debugUrl = "https://t-app-api.service.example/"

fun getHost(hostType: Int): String {
    lateinit var host: String
    // Only NEW_URL sets host, so any other value makes the return throw
    // UninitializedPropertyAccessException.
    when (hostType) {
        NEW_URL -> host = System.getProperty("app.api.host") ?: newUrl
    }
    return host
}
