/*
 * Passes weather queries to WeatherRemoteDataSource and returns its ApiResult. Both when branches
 * are empty, so Success and Error reach the caller exactly as received.
 */
package com.pelrolin.weather

import com.belvotia.provider.WeatherResult
import com.data.result.ApiResult

/**
 * 查询天气
 */
class WeatherRepository(private val weatherRemoteDataSource: WeatherRemoteDataSource) {

    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>): ApiResult<WeatherResult> {

        val result = weatherRemoteDataSource.getWeatherInfo(headers,map)
        when (result) {
            is ApiResult.Success -> {
            }
            is ApiResult.Error -> {

            }
        }
        return result

    }

}
