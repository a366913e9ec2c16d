/*
 * Fetches weather from the NEW_URL endpoint and turns the reply into ApiResult. A code of 200
 * gives Success with the data. Any other code shows a toast and gives Error. Any thrown exception
 * becomes Error through safeApiCall.
 */
package com.pelrolin.weather

import android.util.Log
import com.belvotia.provider.WeatherResult
import com.common.util.ToastUtils
import com.data.result.ApiResult
import com.evnovia.http.NEW_URL
import java.io.IOException
import kotlinx.coroutines.CancellationException

class WeatherRemoteDataSource {
    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>): ApiResult<WeatherResult> =
        safeApiCall { getWeather(headers,map) }

    private suspend fun getWeather(headers: Map<String, Any>, map: Map<String, Any>): ApiResult<WeatherResult> {


        // A new ApiClient is built on every call, and its service is created lazily from the
        // explicit URL.
        val response =
            ApiClient(NEW_URL).service.postWeatherInfo(headers,map)
        Log.e("天气数据","获取数据"+response.code)
        // Only 200 counts as success; for any other code the server message goes into both the
        // toast and the IOException text.
        if (response.code ==200) {

            return (ApiResult.Success(response.data))
        } else {
            ToastUtils.showLong(response.message)
            return (ApiResult.Error(IOException("Failed to get weather" + response.message)))
        }
    }

    /**
     * Turns any thrown Exception, such as network or parse failures, into ApiResult.Error so
     * callers never see the throw; a cancellation is passed on, as coroutines need.
     */
    private suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> {
        return try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
    }
}
