package com.app.base

import android.content.Context
import androidx.startup.Initializer

/**
 * An androidx.startup initializer: keeps the context and runs initData when the app starts.
 */
abstract class BaseInitializer : Initializer<Unit> {

    /**
     * Set in create just before initData; reading it earlier throws.
     */
    lateinit var context: Context

    abstract fun initData()

    override fun create(context: Context) {
        this.context = context
        initData()
    }

    /**
     * No other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
