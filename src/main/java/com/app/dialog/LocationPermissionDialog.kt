/*
 * Shows a dialog about location permission and passes its button presses to an optional listener.
 * onStart sizes the window once the dialog exists, and viewCreated wires three views. The close
 * icon and the not-set text both dismiss and then report a cancel, while the start view reports a
 * confirm before dismissing.
 */
package com.app.dialog

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.common.util.DensityUtils
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.navigation.R
import com.app.base.BaseDialogFragment
import android.os.Bundle

class LocationPermissionDialog : BaseDialogFragment() {

    var onLocationDialogClickListener: OnLocationDialogClickListener? = null

    override fun onStart() {
        super.onStart()

        // Window attributes exist only after the dialog's window is created, so if the dialog or
        // window is null the size stays unchanged.
        val attr: WindowManager.LayoutParams? = dialog?.window?.attributes

        if (attr != null) {
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            attr.width = DensityUtils.dp2px(285f)
            attr.width = DensityUtils.dp2px(300f)
            dialog?.window?.attributes = attr
        }
    }

    override val layoutId: Int get() {
        return R.layout.dialog_request_location_permission
    }
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<ImageView>(R.id.navigation_ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            // With no listener set, a click here only dismisses the dialog.
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        this.view!!.findViewById<BusOpenView>(R.id.navigation_tv_start).setOnClickListener {
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        this.view!!.findViewById<TextView>(R.id.navigation_tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }

    }

    interface OnLocationDialogClickListener {

        fun onLocationDialogConfirm()

        fun onLocationDialogCancel()
    }

}
