/*
 * Builds Retrofit services on an OkHttp client that adds common headers, logs calls at BASIC level
 * and buffers each response body. Every getService call builds a fresh client and Retrofit
 * instance, and subclasses adjust the builder through handleBuilder.
 */
package com.evnovia.http

import com.common.util.AppInfo
import com.common.util.DeviceInfo
import com.common.util.SpUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseApiClient {

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Application interceptors run in the order added, so headers go on first and the body
        // rebuild sits innermost, next to the network.
        builder.addInterceptor(HeaderInjectInterceptor(getCommonHeadParams()))
            .addInterceptor(interceptor)
            .addInterceptor(mBodyRebuildInterceptor)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        // Runs after the common setup, so a subclass can add to or replace the settings above.
        handleBuilder(builder)
        return builder.build()
    }

    /**
     * 读取返回的数据并以其重建响应体的拦截器
     */
    private val mBodyRebuildInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())

        // Reading the body as a string consumes and closes it, so a copy with the same media type
        // must replace it; a null body stays null.
        val mediaType = response.body?.contentType()
        val body = response.body?.string()
        val newBody = body?.toResponseBody(mediaType)
        response.newBuilder()
            .body(newBody)
            .build()
    }

    /**
     * The two overloads differ only in base URL, resolved here through getHost and taken as given
     * below.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S =
        Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
            .create(serviceClass)
    fun <S> getService(serviceClass: Class<S>,url: String): S =
        Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(url)
            .build()
            .create(serviceClass)
    /**
     * 返回请求需要的header参数
     */
    protected open fun getCommonHeadParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["brand"] = DeviceInfo.getManufacturer().lowercase(Locale.getDefault())
        // Read once, when getClient builds the client.
        map["reqtime"] = System.currentTimeMillis()
        map["reqAppSource"] = "sxgj"
        // Dots are removed before parsing, so 2.10.3 gives 2103, and any non-digit character makes
        // toInt throw.
        map["appver"] = AppInfo.getAppVersionName().replace(".", "").toInt()
        map["reqimei"] = ""
        // Falls back to an empty channel when nothing is stored.
        map["channel"] = SpUtils.getString("cpt_chl") ?: ""
        return map
    }

    companion object {
        /**
         * 超时时间
         */
        private const val TIME_OUT = 5
    }
}
