/*
 * Registers Koin definitions in appModule at startup and marks the AMap privacy policy as shown
 * and agreed. Each viewModel entry is a ViewModel factory, each single a shared instance, and
 * get() lets Koin supply constructor arguments.
 */
package com.quabeno.startup

import com.amap.api.maps.MapsInitializer
import com.appdi.modules.appModule
import com.app.base.BaseInitializer
import com.cityui.select.CitySelectViewModel
import com.data.viewmodel.FeedbackViewModel
import com.pelrolin.weather.WeatherRemoteDataSource
import com.pelrolin.weather.WeatherRepository
import com.viewmodel.setting.SettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

class AppInitializer : BaseInitializer() {

    override fun initData() {
        appModule.add(module {
            viewModel { CitySelectViewModel(get()) }
        })
        appModule.add(module {
            single { WeatherRemoteDataSource() }
            single { WeatherRepository(get()) }
        })
        appModule.add(module {
            viewModel { SettingViewModel() }
            viewModel { FeedbackViewModel() }
        })
        // AMap requires these privacy flags to be set before its map services are used.
        MapsInitializer.updatePrivacyAgree(context, true)
        MapsInitializer.updatePrivacyShow(context, true, true)
    }
}
