/*
 * A loading dialog in the Dialog3 style that neither the back key nor an outside touch can close,
 * so whoever shows it must dismiss it.
 */
package com.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.lxzj.bus.sxgj.bus.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Dialog3) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_loading_yx)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

}
