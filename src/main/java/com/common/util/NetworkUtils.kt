/*
 * Reports whether the active network uses Wi-Fi, cellular or Ethernet, reached through the context
 * held in MainApplication.CONTEXT. From Android M it checks the transports in NetworkCapabilities.
 * Older releases check the NetworkInfo type, where only Wi-Fi and mobile count.
 */
package com.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.app.main.MainApplication

fun isInternetAvailable(): Boolean {
    val cm: ConnectivityManager? =
            MainApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as
            ConnectivityManager?

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (cm == null) return false
        // When no network is active, the capabilities come back null and the result is false.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        return (
                capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        )
                )
    } else {
        if (cm == null) return false
        val activeNetwork = cm.activeNetworkInfo
        return (
                activeNetwork != null &&
                        (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                                activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
                )
    }
}
