package com.app.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.ImageView
import com.app.base.BaseDialog
import com.app.helper.AdConfigHelper
import com.app.helper.loadNative
import com.lxzj.bus.sxgj.base.R
import android.view.ViewGroup

class FirstTipDialog(activity: Activity) : BaseDialog(activity, false) {
    private val fl_container: ViewGroup get() = findViewById(R.id.fl_container)

    override fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The dialog is only kept when both ad switches are on; otherwise it closes as soon as it
        // is shown (init runs inside show, where dismiss would do nothing) and skips the native ad load.
        if (AdConfigHelper.isTotalWOnoff()) {
            if (!AdConfigHelper.isInsideLOnoff()) {
                window!!.decorView.post { dismiss() }
                return
            }
        } else {
            window!!.decorView.post { dismiss() }
            return
        }
        loadNative(mcontext as Activity, fl_container, 1)
    }

    private var mListener: DismissListener? = null
    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    // The listener fires before the base dismiss, on every dismiss call, including the early ones
    // in init.
    override fun dismiss() {
        mListener?.onDismiss()
        super.dismiss()
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_first_tip
    }


    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface DismissListener {
        fun onDismiss()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

}
