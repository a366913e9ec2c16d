/*
 * Declares one form-encoded POST for weather data, sending caller-supplied headers and form fields
 * and returning the result inside ApiResponse.
 */
package com.pelrolin.weather

import com.belvotia.provider.WeatherResult
import com.evnovia.http.ApiResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Keeps the Map<String, Any> parameters free of wildcard types in the Java signature that Retrofit
 * reads.
 */
@JvmSuppressWildcards
interface WeatherApi {

    @FormUrlEncoded
    @POST("ntyyap/agmbrv/weather/getWeather.json")
    suspend fun postWeatherInfo(
        @HeaderMap headers: Map<String, Any>
        ,
        @FieldMap map: Map<String, Any>
    ):ApiResponse<WeatherResult>


}
