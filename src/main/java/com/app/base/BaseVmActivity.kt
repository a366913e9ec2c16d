package com.app.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * BaseActivity with a view model, created by initVM and observed by startObserve before initView.
 */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * The view model and observers are set up before super.initActivity, so initView can already
     * use mViewModel.
     */
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
