/*
 * Dialog fragment over the request-location-permission layout, sized in onStart to wrap-content
 * height and a fixed width. Each of its three clickable views dismisses it with state loss
 * allowed. The close icon and the text link report cancel to the optional listener, while the
 * start button reports confirm.
 */
package com.ui.dialog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.common.util.DensityUtils
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.bus.R

class LocationPermissionDialog : BaseDialogFragment() {
    override val layoutId: Int
        get() = R.layout.bus_dialog_request_location_permission

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.apply {
            // 高度自适应
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // This 285dp width is overwritten by the next line, so 300dp is what takes effect.
            width = DensityUtils.dp2px(285F)
            width = DensityUtils.dp2px(300F)
            dialog?.window?.attributes = params

        }
    }

    override fun initWidget() {
        super.initWidget()
        requireView().findViewById<ImageView>(R.id.bus_ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        requireView().findViewById<BusOpenView>(R.id.bus_tv_start).setOnClickListener {
            // Confirm is reported before dismissing, whereas both cancel paths dismiss first. With
            // no listener set, nothing is reported.
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.bus_tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
    }

    var onLocationDialogClickListener: OnLocationDialogClickListener? = null
interface OnLocationDialogClickListener {
    /** 点击确认 */
    fun onLocationDialogConfirm()

    /** 点击取消 */
    fun onLocationDialogCancel()
}
}
