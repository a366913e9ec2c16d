/*
 * Builds a reusable confirm dialog on BaseDialog at 80% width, with no enter or exit animation.
 * The title, content and confirm label come from the constructor, the cancel button can be hidden,
 * and a native ad is loaded into the ad container. Each button calls its optional listener and
 * then dismisses.
 */
package com.app.dialog2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.base.BaseDialog
import com.app.helper.loadNative
import com.common.widget.AdContainerView
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R

    class CommonTipDialog(context: Context, title:String,content:String,private var isShowCancle:Boolean = true,private var mConfirm:String? = null) : BaseDialog(context) {
    private val contentViewId: Int
    var onClickListen: OnClickListen? = null
    var onClickCancleListen: OnCancleClickListen? = null
    private var mTitle: String? = title
    private var mContent: String? = content

    init {
        contentViewId = R.layout.dialog_common_tip
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        findViewById<BusOpenView>(R.id.tv_cancle).setOnClickListener {
            onClickCancleListen?.onClickCancle()
            dismiss()
        }
        findViewById<BusOpenView>(R.id.tv_confirm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
        // A null or empty title hides the title view; null content or null confirm text keeps the
        // text the layout already has.
        if (mTitle.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title).text = mTitle
        }
        if (mContent != null) {
            findViewById<TextView>(R.id.tv_content).text = mContent
        }
        if (!isShowCancle) {
            findViewById<BusOpenView>(R.id.tv_cancle).visibility = View.GONE
        }
        if (mConfirm != null){
            findViewById<BusOpenView>(R.id.tv_confirm).text = mConfirm
        }
        // Casts mcontext to Activity, so the dialog must be created with an Activity context or
        // this cast throws ClassCastException.
        loadNative(mcontext as Activity, findViewById<AdContainerView>(R.id.fl_container), 1)
    }


    /**
     * Writes straight to the content view, unlike the constructor text, which is applied in init.
     */
    fun setType(tip:String){
        findViewById<TextView>(R.id.tv_content).text = tip
    }

    fun setTitle(title:String){
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    fun setCancleListen(onClickListen: OnCancleClickListen) {
        onClickCancleListen = onClickListen
    }

    /**
     * Returning null gives BaseDialog no enter or exit animation to play.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    interface OnClickListen {
        fun onClickConfrim()
    }

    interface OnCancleClickListen {
        fun onClickCancle()
    }
}
