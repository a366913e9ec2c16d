/*
 * Wraps a one-shot AMap location request in a java.util.Observable singleton. startLocation builds
 * a new client on each call. Every outcome, whether a success, an error code or a thrown
 * exception, replaces city and notifies the registered observers, who then read city from the
 * helper; state is 1 for a located city and 0 otherwise.
 */
package com.welnoren.location

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.app.main.MainApplication
import com.belvotia.provider.CityBean
import java.util.Observable
import java.util.Observer

/**
 * 定位: one AMap location per startLocation; observers are told once per result, and city.state is 1
 * on success.
 */
class LocationHelper private constructor() : Observable() {

    /**
     * Holds an empty CityBean until the first result arrives.
     */
    var city: CityBean = CityBean()

    companion object {
        private val helper: LocationHelper by lazy { LocationHelper() }

        @JvmStatic
        fun getInstance(): LocationHelper = helper
    }

    fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    fun startLocation() {
        try {
            val locationClient = AMapLocationClient(MainApplication.CONTEXT)
            val option = AMapLocationClientOption().apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                isOnceLocation = true
                isNeedAddress = true
            }
            locationClient.setLocationOption(option)
            locationClient.setLocationListener { location ->
                if (location != null && location.errorCode == 0) {
                    updateCity(CityBean(city = location.city, state = 1))
                } else {
                    updateCity(CityBean(state = 0))
                }
            }
            locationClient.startLocation()
        } catch (e: Exception) {
            updateCity(CityBean(state = 0))
        }
    }

    private fun updateCity(cityBean: CityBean) {
        city = cityBean
        // Observable notifies no one unless setChanged is called first.
        setChanged()
        notifyObservers()
    }
}
