/*
 * Fetches weather through WeatherRepository in the view model's coroutine scope. The outcome goes
 * to one LiveData, so observers must check the type of each value.
 */
package com.cityui.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.data.result.ApiResult
import com.pelrolin.weather.WeatherRepository
import kotlinx.coroutines.launch

/**
 * 城市天气: weather emits the WeatherResult, or the Exception of a failed request.
 */
class CitySelectViewModel(private val weatherRepository: WeatherRepository) : ViewModel() {

    /**
     * Typed Any? because success data and failure exceptions share this stream; a Success with
     * null data emits null.
     */
    private val _weather = MutableLiveData<Any?>()
    val weather: LiveData<Any?> = _weather

    fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>) {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed. The
        // request is cancelled when the view model is cleared.
        viewModelScope.launch {
            when (val result = weatherRepository.getWeatherInfo(headers, map)) {
                is ApiResult.Success -> _weather.value = result.data
                is ApiResult.Error -> _weather.value = result.exception
            }
        }
    }
}
