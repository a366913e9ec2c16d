package com.ui.dialog

import android.os.Bundle
import android.view.View

/**
 * com.app.base.BaseDialogFragment under the names the dialogs of this package use: layoutId is
 * its layout and initWidget runs once the view is created.
 */
abstract class BaseDialogFragment : com.app.base.BaseDialogFragment() {

    /**
     * Subclasses override initWidget. An override of viewCreated that skips super also skips
     * initWidget.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initWidget()
    }

    open fun initWidget() {}
}
