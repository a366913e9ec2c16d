package com.appdi.modules

import org.koin.core.module.Module

/**
 * The app's Koin modules: AppInitializer fills this list before MainApplication starts Koin with it.
 */
val appModule: MutableList<Module> = mutableListOf()
