/*
 * Shows one of two account-deletion confirmations on BaseDialog at 80% width, with the wording
 * chosen by step. The sure button reports onClickAgree and dismisses, and cancel only dismisses.
 */
package com.app.dialog2

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.app.base.BaseDialog
import com.app.helper.click
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R

class DeleteAccountDialog(context: Context,private var step:Int) : BaseDialog(context) {
    var onClickListen: OnClickListen? = null

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        // Only step 1 gets the first confirmation wording; any other value, such as 0 or 2, shows
        // the final deletion warning.
        if (step == 1){
            findViewById<BusOpenView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // Html.fromHtml turns the font tag into styled text, so the warning phrase shows in
            // red.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<BusOpenView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<BusOpenView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<BusOpenView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    /**
     * Replaces any earlier listener; with none set, the sure button only dismisses.
     */
    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
