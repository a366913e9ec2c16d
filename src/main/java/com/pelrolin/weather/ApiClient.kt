package com.pelrolin.weather

import com.evnovia.http.BaseApiClient
import com.evnovia.http.CookieStore
import okhttp3.OkHttpClient

class ApiClient() : BaseApiClient() {


    constructor(url: String) : this() {
        this.url = url
    }
    constructor(type: Int) : this() {
        this.type = type
    }

    var url = ""
    var type=0
    /**
     * Shares the CookieStore cookie jar, so cookies persist across client instances.
     */
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieStore.cookieJar)
    }

    // Uses the base URL of the given type unless an explicit URL was set
    val service: WeatherApi by lazy {
        // Explicit URL wins over type; an empty URL falls back to the base URL chosen by type.
        if(url.isEmpty()){
            getService(WeatherApi::class.java,type);
        }else{
            getService(WeatherApi::class.java,url);
        }
    }

}
