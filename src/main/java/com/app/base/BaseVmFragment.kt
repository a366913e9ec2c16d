package com.app.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * BaseFragment with a view model, created by initVM and observed by startObserve before initView.
 */
abstract class BaseVmFragment<VM : ViewModel> : BaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * Set before super, which runs initView and initData, so both can use mViewModel and their
     * updates reach the observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
