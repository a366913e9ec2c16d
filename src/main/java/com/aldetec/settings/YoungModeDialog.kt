/*
 * Confirmation dialog for switching young mode on or off: its text depends on the mode passed in,
 * it hands the fl_n_a container to loadNative, and its confirm button calls the registered
 * OnSelectQuitListener before dismissing.
 */
package com.aldetec.settings

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.app.helper.loadNative
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R
import com.app.base.BaseDialog

class YoungModeDialog(context: Context, isOpenMode: Boolean) : BaseDialog(context) {

    override fun getContentViewId(): Int {
        return contentViewId
    }

    /**
     * Set once in the init block; getContentViewId returns it.
     */
    private val contentViewId: Int

    /** 构造上下文  */
    private var tcontext: Context? = context

    /** 选择按钮  */
    var listener: OnSelectQuitListener? = null

    private var mIsOpenMode = false

    init {
        this.contentViewId = R.layout.dialog_young_mode
        this.mIsOpenMode = isOpenMode
    }

    /**
     * 控件初始化
     */
    override fun init() {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        val activity: Activity = tcontext as Activity
        val nativeContainer = findViewById<FrameLayout>(R.id.fl_n_a)
        loadNative(activity, nativeContainer, 1)
        if (mIsOpenMode) {
            findViewById<TextView>(R.id.tv_content).text = "确认关闭青少年模式吗？"
        } else {
            findViewById<TextView>(R.id.tv_content).text = "确认开启青少年模式吗？"
        }
        findViewById<BusOpenView>(R.id.bt_setting)
            .setOnClickListener {
                // With no listener registered, confirming just closes the dialog, the same as
                // cancel.
                listener?.sure()
                dismiss() }

        findViewById<BusOpenView>(R.id.tv_cancle)
            .setOnClickListener { dismiss() }
    }

    /** 设置窗口显示动画  */
    override fun setEnterAnim(): Void? {
        // Returning null here and in setExitAnim supplies no window animation.
        return null
    }

    /** 设置窗口关闭动画  */
    override fun setExitAnim(): Void? {
        return null
    }

    /**
     * 退出接口
     */
    interface OnSelectQuitListener {
        fun sure()
    }

    /**
     * 设置选择按钮监听
     *
     * @param listener_
     */
    fun setOnSelectButtonListener(listener_: OnSelectQuitListener?) {
        listener = listener_
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
