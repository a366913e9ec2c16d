/*
 * Shows a modal tip that the back key and outside touches cannot close, so the only ways out are
 * the close icon and the text button; each one calls the matching method of the optional listener
 * (onClose or onClick) and then dismisses.
 */
package com.app.dialog2

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxzj.bus.sxgj.base.R

class AdTipDialog(private val activity: Activity):Dialog(activity, R.style.UpdateDialog),View.OnClickListener {

     private var mListener:Linstener? = null

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_tip)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ad_tip_fq).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close->{
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing; with no listener set, the tap only dismisses.
                mListener?.onClose()
                dismiss()
            }
            R.id.tv_ad_tip_fq->{
                mListener?.onClick()
                dismiss()
            }
        }
    }

    fun setSureListener(listener : Linstener?){
        mListener = listener
    }
    interface Linstener{
        fun onClick()
        fun onClose()
    }
}
