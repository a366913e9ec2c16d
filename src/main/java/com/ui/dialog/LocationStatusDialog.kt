/*
 * Dialog fragment that reflects a location attempt: setState switches between the locating,
 * success and failure looks, swapping the Glide image and the two text views. Success and failure
 * start a one-second Timer that posts a dismiss to the main thread. initWidget sets the initial
 * locating image and lets the cancel text close the dialog, and onDestroy cancels any pending
 * close.
 */
package com.ui.dialog

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.common.util.DensityUtils
import com.lxzj.bus.sxgj.bus.R
import java.util.Timer
import java.util.TimerTask

class LocationStatusDialog : BaseDialogFragment() {
    override val layoutId: Int
        get() = R.layout.dialog_location

    private var timer: Timer? = null              /*用于定时关闭的定时器*/
    
    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.apply {
            // 高度自适应
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = DensityUtils.dp2px(182F)
            dialog?.window?.attributes = params
        }
    }

    /**
     * State codes accepted by setState; any other value matches no branch and changes nothing.
     */
    companion object {
        /** 定位中  */
        const val TYPE_LOCATION = 1
        /** 定位成功  */
        const val TYPE_SUCCESS = 2
        /** 定位失败  */
        const val TYPE_FAILED = 3
    }

    /**
     * Requires the view to exist: requireView throws before it is created, and the try/catch
     * swallows that and any other error, so an early call does nothing visible. For example,
     * setState(TYPE_SUCCESS, "X") shows X in blue and then closes after one second.
     */
    fun setState(type: Int, address: String = "") {
        when (type) {
            TYPE_LOCATION -> {
                try{
                    activity?.let {
                        // Glide is skipped once the host activity is destroyed, because loading
                        // against a destroyed activity throws; the text updates still run.
                        if(!it.isDestroyed) {
                            Glide.with(this)
                                .load(R.mipmap.ic_location_gif)
                                .into(requireView().findViewById<ImageView>(R.id.bus_imageView))
                        } }

                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.text = "正在定位..."
                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.setTextColor(Color.BLACK)

                    requireView().findViewById<TextView>(R.id.bus_tvCancel)?.text = "取消"
                    requireView().findViewById<TextView>(R.id.bus_tvCancel)?.alpha = 0.4f
                }catch (e:Exception){}

            }
            TYPE_SUCCESS -> {
                try{
                    activity?.let { if(!it.isDestroyed) Glide.with(this).load(R.mipmap.ic_location_success).into(requireView().findViewById<ImageView>(R.id.bus_imageView)) }
                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.text = address
                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.setTextColor(Color.parseColor("#3E92FF"))

                    requireView().findViewById<TextView>(R.id.bus_tvCancel)?.text = "定位成功"
                    requireView().findViewById<TextView>(R.id.bus_tvCancel)?.alpha = 1f
                    startCloseTimer()}catch (e:Exception){}

            }
            TYPE_FAILED -> {
                try{
                    Log.i("LocationUtils",Thread.currentThread().name)
                    activity?.let { if(!it.isDestroyed) Glide.with(it).load(R.mipmap.ic_location_failed).into(requireView().findViewById<ImageView>(R.id.bus_imageView)) }
                    requireView().findViewById<TextView>(R.id.bus_tvLocation)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.bus_tvCancel)?.text = "定位失败"
                    requireView().findViewById<TextView>(R.id.bus_tvCancel)?.alpha = 1f
                    startCloseTimer()
                }catch (e:Exception){}

            }
        }
    }

    /**
     * 开始计时关闭
     */
    private fun startCloseTimer() {
        // Cancelling first keeps a single pending close, so a repeated success or failure restarts
        // the one-second countdown instead of stacking dismisses.
        cancelTimer()
        timer = Timer()
        // The task runs on the Timer's background thread, so the dismiss is handed to the main
        // thread, where fragment transactions belong.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // fragmentManager is null once the fragment is detached, so in that case the
                // posted block dismisses nothing.
                Handler(Looper.getMainLooper()).post { fragmentManager?.run { dismiss() } }
                // The Timer cancels itself after its one run, which ends its thread; the field is
                // cleared only by cancelTimer.
                timer?.cancel()
            }
        }, 1000)
    }

    /**
     * 永久清除定时器
     */
    private fun cancelTimer() {
        // Cancelling drops any scheduled dismiss, and clearing the field makes a second call a
        // no-op.
        timer?.apply {
            cancel()
            timer = null
        }
    }

    override fun initWidget() {
        super.initWidget()
        Glide.with(this).load(R.mipmap.ic_location_gif).into(requireView().findViewById<ImageView>(R.id.bus_imageView))
        requireView().findViewById<TextView>(R.id.bus_tvCancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Prevents a pending close from firing after the fragment is destroyed.
        cancelTimer()
    }
}
